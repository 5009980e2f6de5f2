package com.SoldeBex.Plugins;

/** The configuration service that the program hands to a plug-in. */
public interface IPluginConfigService {
}
