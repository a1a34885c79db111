package com.dalvalix.edu.event;

import java.io.Serializable;

/**
 * Description: 学习方案刷新事件<br>
 */
public class StudyPlanRefreshEvent implements Serializable {
}
