package com.jalmedor.signature.entity;

import java.util.List;

/**
 * Answer of Signa/Designer: the designers, each with a name and a picture path.
 */
public class Designer extends CodeResult {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {

        private String designer_name;
        private String smallpic;

        public String getDesigner_name() {
            return designer_name;
        }

        public String getSmallpic() {
            return smallpic;
        }
    }
}
