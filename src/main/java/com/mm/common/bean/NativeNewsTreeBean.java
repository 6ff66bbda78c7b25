/*
 * Maps a response onto the xhttp2 ApiResult contract: getCode returns error, getMsg returns
 * message, getData returns the payload, and isSuccess is true only when error is 0. DataDTO,
 * SubTypesDTO and SubDatasDTO form a three-level tree: a top entry lists sub types, and each sub
 * type lists sub data items. Every field is private with a getter, except url and images on
 * SubDatasDTO, which are also public.
 */
package com.mm.common.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.io.Serializable;
import java.util.List;

public class NativeNewsTreeBean<T> extends ApiResult<T> {
    private int error;
    private String message;
    private T data;

    @Override
    public int getCode() {
        return error;
    }

    @Override
    public String getMsg() {
        return message;
    }

    @Override
    public boolean isSuccess() {
        // For example, error 0 counts as success, while 1 or -1 both count as failure.
        return error == 0;
    }

    @Override
    public T getData() {
        return data;
    }

    /**
     * Top level of the tree; it carries the same mid, typename, fid, images, disp, vcode and
     * channel fields as SubTypesDTO, plus the sub_types list.
     */
    public static class DataDTO {
        private String mid;
        private String typename;
        private String fid;
        private String images;
        private String disp;
        private String vcode;

        public String getMid() {
            return mid;
        }

        public String getTypename() {
            return typename;
        }

        public String getFid() {
            return fid;
        }

        public String getImages() {
            return images;
        }

        public String getDisp() {
            return disp;
        }

        public String getVcode() {
            return vcode;
        }

        public String getChannel() {
            return channel;
        }

        /**
         * Returns the stored list as is, so it is null when no list was set.
         */
        public List<SubTypesDTO> getSub_types() {
            return sub_types;
        }

        private String channel;
        private List<SubTypesDTO> sub_types;

        public static class SubTypesDTO implements Serializable {
            private String mid;
            private String typename;
            private String fid;
            private String images;
            private String disp;
            private String vcode;
            private String channel;
            private List<SubDatasDTO> sub_datas;

            public String getMid() {
                return mid;
            }

            public String getTypename() {
                return typename;
            }

            public String getFid() {
                return fid;
            }

            public String getImages() {
                return images;
            }

            public String getDisp() {
                return disp;
            }

            public String getVcode() {
                return vcode;
            }

            public String getChannel() {
                return channel;
            }

            public List<SubDatasDTO> getSub_datas() {
                return sub_datas;
            }

            /**
             * Leaf level of the tree: one item with a name, link, images, background color, remark
             * and login flag, all kept as strings.
             */
            public static class SubDatasDTO implements Serializable {
                private String appname;
                public String url;
                public String images;
                private String bgcolor;
                private String remark;
                private String needlogin;

                public String getAppname() {
                    return appname;
                }

                public String getUrl() {
                    return url;
                }

                public String getImages() {
                    return images;
                }

                public String getBgcolor() {
                    return bgcolor;
                }

                public String getRemark() {
                    return remark;
                }

                public String getNeedlogin() {
                    return needlogin;
                }
            }
        }
    }
}
