package com.BrasaLin;

/** The owner of the render values (RenderData) of a renderer. */
public class Renderer {
}
