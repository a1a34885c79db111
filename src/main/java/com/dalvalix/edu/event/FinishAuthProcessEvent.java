package com.dalvalix.edu.event;

import java.io.Serializable;

/**
 * Description: 完成认证流程<br>
 */
public class FinishAuthProcessEvent implements Serializable {
}
