/*
 * NONE makes Logger drop every message; FULL, the default, lets all of them through.
 */
package logging;

public enum LogLevel {
    NONE, FULL
}
