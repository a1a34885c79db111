/*
 * Serializable event with no fields, so receivers act on its type alone.
 */
package com.dalvalix.edu.event;

import java.io.Serializable;

public class RefreshUserInfoEvent implements Serializable {
}
