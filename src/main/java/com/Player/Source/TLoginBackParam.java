package com.Player.Source;

/**
 * Rights granted on login: adminFlag 1 for an administrator, the first rightCount entries of
 * rightList the granted rights.
 */
public class TLoginBackParam {
    public int adminFlag;
    public int rightCount;
    public int[] rightList;
}
