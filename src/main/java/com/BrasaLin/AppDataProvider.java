/*
 * Declares what a source of shared application data must offer: a callback owner, named options,
 * data fetched through an override, a name, an enabled switch with an active check, and a refresh.
 */
package com.BrasaLin;

import com.SoldeBex.Shared.IAppDataOverride;
import com.SoldeBex.Shared.SharedApplicationData;

public interface AppDataProvider
{
    void setCallback(TransferOwner owner);
    void setOptions(String name, String[] options);

    SharedApplicationData getAppData(IAppDataOverride e);
    IAppDataOverride getOverride();

    String getName();
        
    void setEnabled(boolean enabled);    
    boolean isActive();

    void refresh();
}
