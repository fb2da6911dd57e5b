package com.fg.xmleditor.example;

// SKELETON
public class EditorExample
{
  public static void main(String[] args) {}
}
