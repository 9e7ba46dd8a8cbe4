package com.Player.Source;

/**
 * Where PlayerLogger writes its lines.
 */
public interface LogSink {
    void write(int level, String tag, String message);
}
