package com.Player.Source;

/**
 * Camera image parameters; iIfPictureFlip is 1 when the picture is flipped.
 */
public class TCameraParam {
    public int iIfPictureFlip;
}
