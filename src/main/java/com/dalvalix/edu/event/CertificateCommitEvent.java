package com.dalvalix.edu.event;

import java.io.Serializable;

/**
 * Description: 证书提交事件<br>
 */
public class CertificateCommitEvent implements Serializable {
}
