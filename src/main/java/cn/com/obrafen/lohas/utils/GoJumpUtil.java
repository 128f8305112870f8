/*
 * Declares an empty utility class with no fields or methods.
 */
package cn.com.obrafen.lohas.utils;

public class GoJumpUtil {
}
