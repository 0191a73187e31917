/*
 * Feedback reply that carries only an integer id.
 */
package com.Priverel.CardPlay.bean;

/**
 * 导览问题反馈的返回
 */
public class SuggestInfo {
    private int id;
}
