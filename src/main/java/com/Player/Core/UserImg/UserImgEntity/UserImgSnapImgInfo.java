package com.Player.Core.UserImg.UserImgEntity;

/**
 * Record of the face library of a device, exchanged with the SDK natives; the app reads none of
 * its fields.
 */
public class UserImgSnapImgInfo {
}
