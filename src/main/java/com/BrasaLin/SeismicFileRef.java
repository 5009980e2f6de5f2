/*
 * Groups a seismic file's path, name, description and format code with the open file object.
 */
package com.BrasaLin;

import com.SoldeBex.Seismic.ISeismicFile;

public class SeismicFileRef
{
    public String path;
    public String fileName;
    public String description;
    
    public int format;
    public ISeismicFile file;
            
}
