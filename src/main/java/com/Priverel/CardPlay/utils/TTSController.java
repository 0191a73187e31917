/*
 * Declares an empty class with no fields or methods.
 */
package com.Priverel.CardPlay.utils;

public class TTSController {
}
