/*
 * Adapts a response with error, message and data fields to XHttp2's ApiResult, so code that reads
 * it as an ApiResult gets the code, message, success flag and payload from these fields. Success
 * depends only on error being 0. The nested DataDTO, TodayDTO, CurrTimeYunShiDTO and FiguresDTO
 * classes describe one shape that T can be bound to: a name, a change flag and a today block of
 * text fields and lists.
 */
package com.mm.calendar.bean;

import com.xuexiang.xhttp2.model.ApiResult;

import java.util.List;

public class H5YunshiBean  <T> extends ApiResult<T> {

    /**
     * Backs both getCode and isSuccess.
     */
    private int error;
    private String message;
    /**
     * Generic payload whose concrete type comes from how the class is parameterized where it is
     * used.
     */
    private T data;


    public int getCode() {
        return error;
    }

    public String getMsg() {
        return message;
    }

    /**
     * Any nonzero error, negative values included, counts as failure.
     */
    public boolean isSuccess() {
        return error == 0;
    }

    public T getData() {
        return data;
    }



    public static class DataDTO {

        private String name;
        /**
         * The field is named isChange, so its accessors follow the boolean convention as isChange
         * and setChange.
         */
        private boolean isChange;

        private TodayDTO today;


        public boolean isChange() {
            return isChange;
        }

        public void setChange(boolean change) {
            isChange = change;
        }

        public TodayDTO getToday() {
            return today;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        /**
         * Getters exist for tag, health, love, money, work, currTimeYunShi and figures, and no
         * setters are declared.
         */
        public  static class TodayDTO {

            private String tag;
            private String health;
            private String love;
            private String money;
            private String work;
            private String summary;

            private List<CurrTimeYunShiDTO> currTimeYunShi;
            private List<FiguresDTO> figures;
            private List<?> labels;

            public String getTag() {
                return tag;
            }

            public String getHealth() {
                return health;
            }


            public String getLove() {
                return love;
            }


            public String getMoney() {
                return money;
            }


            public String getWork() {
                return work;
            }


            public List<CurrTimeYunShiDTO> getCurrTimeYunShi() {
                return currTimeYunShi;
            }



            public List<FiguresDTO> getFigures() {
                return figures;
            }

            public static class CurrTimeYunShiDTO {

                private String title;
                private String dec;
                private String show;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public String getDec() {
                    return dec;
                }

                public void setDec(String dec) {
                    this.dec = dec;
                }

                public String getShow() {
                    return show;
                }

                public void setShow(String show) {
                    this.show = show;
                }
            }

            public static class FiguresDTO {

                /**
                 * scores holds Strings, so numeric use needs parsing; current and scores_avg are
                 * boxed Integer and may be null, which throws NullPointerException if unboxed into
                 * an int.
                 */
                private String title;
                private List<String> scores;
                private Integer current;

                private String bestTitle;


                private String bestTip;

                private String worstTitle;
                private String worstTip;

                private Integer scores_avg;

                /**
                 * A separate String from the Integer scores_avg; nothing here keeps the two
                 * consistent.
                 */
                private String scores_avg_show;

                public List<String> getScores() {
                    return scores;
                }

                public void setScores(List<String> scores) {
                    this.scores = scores;
                }

                public String getTitle() {
                    return title;
                }

                public Integer getCurrent() {
                    return current;
                }

                public String getBestTitle() {
                    return bestTitle;
                }

                public String getBestTip() {
                    return bestTip;
                }

                public String getWorstTitle() {
                    return worstTitle;
                }

                public String getWorstTip() {
                    return worstTip;
                }

                public Integer getScores_avg() {
                    return scores_avg;
                }

                public String getScores_avg_show() {
                    return scores_avg_show;
                }
            }
        }
    }
}
