/*
 * Exception for a failed signal registration, carrying a fixed message.
 */
package app.signal

class SignalRegisterException : Exception("SignalException:signal register fail,please check the log")
