package com.BrasaLin;

/**
 * Which velocity VelocityProfile takes for the top layer: the layer's own, or its fast or slow anisotropic one.
 */
public enum AnisotropyMode
{
	Normal, AnisotropicFast, AnisotropicSlow
}
