/*
 * Holds a list of Onefile entries, each pairing a resourceurl with a type. Onefile has only a
 * two-argument constructor, so an entry cannot be made without passing both values, though either
 * may be null. The files list itself stays null until setFiles is called.
 */
package com.smart.core.cmsdata.model.v1;

import java.util.List;

public class UploadFiles {

    private List<Onefile> files;

    public static class Onefile{
        private String resourceurl;
        private String type;

        public Onefile(String resourceurl, String type) {
            this.type = type;
            this.resourceurl = resourceurl;
        }

        public String getResourceurl() {
            return resourceurl;
        }

        public String getType() {
            return type;
        }

        public void setResourceurl(String resourceurl) {
            this.resourceurl = resourceurl;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public List<Onefile> getFiles() {
        return files;
    }

    public void setFiles(List<Onefile> files) {
        this.files = files;
    }
}
