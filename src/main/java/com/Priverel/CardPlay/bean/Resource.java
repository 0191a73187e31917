package com.Priverel.CardPlay.bean;

import java.io.Serializable;

//资源列表信息
public class Resource implements Serializable {
}
