/*
 * Holds one activity record as a plain mutable bean with a three-level tree: the top object
 * carries the activity's own fields plus a list of Dates_Object entries, and each of those carries
 * a list of DatePrices_Object entries. Every method only reads or writes one field, so the classes
 * keep no rule between fields. For example, nothing checks that a date entry's actId matches the
 * parent id, or that minPrice matches the nested prices. Objects are built with the no-argument
 * constructor Java supplies, since none is declared, then filled through setters and read through
 * getters in any order.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

/**
 * Nothing is validated or copied here. Each setter stores the value or reference it is given, null
 * included, and each getter hands the stored one back, so every holder of a reference sees the
 * same nested objects and lists.
 */
public class Object_LocalActivitySelect {

    /**
     * Fields typed Object accept a value of any class, so a reader must check the runtime type
     * before casting. Like the String and List fields, they stay null until a setter is called.
     */
    private Object advertImg;
    private Object area;
    private Object city;
    private Object clickNum;
    private Object contact;
    private Object create_Operator;
    private Object create_time;
    private Object deadlineTime;
    /**
     * String fields start as null, while the int fields below start at 0. An unset count or price
     * therefore reads as 0 and cannot be told apart from a real zero.
     */
    private String description;
    private Object disDesc;
    private Object disImg;
    private String id;
    private Object images;
    private Object imagesContentType;
    private Object imagesFileName;
    private Object isDisplay;
    /**
     * isFree is free text rather than a boolean. Any test on it is a string comparison in the
     * calling code, and that code has to allow for null.
     */
    private String isFree;
    private Object isRecommend;
    private Object is_Deleted;
    private Object last_Modify_Time;
    private Object last_Operator;
    /**
     * lat and lng are kept as text, not numbers, so a caller that needs coordinates must parse
     * them itself and handle null or non-numeric values.
     */
    private String lat;
    private String lng;
    /**
     * minPrice is an int while DatePrices_Object.price is a float. A comparison between them
     * widens the int, and nothing here keeps the two in step.
     */
    private int minPrice;
    private Object name;
    /**
     * onceMaxNum is a plain int with no bound check, so any value, including 0 or a negative
     * number, is stored as given.
     */
    private int onceMaxNum;
    private String phone;
    private String position;
    private Object province;
    /**
     * sortNum is an int, so ordering by it compares numerically. A value of 10 sorts after 9,
     * unlike string ordering where "10" comes before "9".
     */
    private int sortNum;
    private Object status;
    private Object tag;
    private String title;
    private Object type;
    /**
     * dates starts as null, so getDates returns null rather than an empty list until setDates is
     * called. Code that iterates it needs a null check first.
     */
    private List<Dates_Object> dates;

    public Object getAdvertImg() {
        return advertImg;
    }

    public void setAdvertImg(Object advertImg) {
        this.advertImg = advertImg;
    }

    public Object getArea() {
        return area;
    }

    public void setArea(Object area) {
        this.area = area;
    }

    public Object getCity() {
        return city;
    }

    public void setCity(Object city) {
        this.city = city;
    }

    public Object getClickNum() {
        return clickNum;
    }

    public void setClickNum(Object clickNum) {
        this.clickNum = clickNum;
    }

    public Object getContact() {
        return contact;
    }

    public void setContact(Object contact) {
        this.contact = contact;
    }

    public Object getCreate_Operator() {
        return create_Operator;
    }

    public void setCreate_Operator(Object create_Operator) {
        this.create_Operator = create_Operator;
    }

    public Object getCreate_time() {
        return create_time;
    }

    public void setCreate_time(Object create_time) {
        this.create_time = create_time;
    }

    public Object getDeadlineTime() {
        return deadlineTime;
    }

    public void setDeadlineTime(Object deadlineTime) {
        this.deadlineTime = deadlineTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Object getDisDesc() {
        return disDesc;
    }

    public void setDisDesc(Object disDesc) {
        this.disDesc = disDesc;
    }

    public Object getDisImg() {
        return disImg;
    }

    public void setDisImg(Object disImg) {
        this.disImg = disImg;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Object getImages() {
        return images;
    }

    public void setImages(Object images) {
        this.images = images;
    }

    public Object getImagesContentType() {
        return imagesContentType;
    }

    public void setImagesContentType(Object imagesContentType) {
        this.imagesContentType = imagesContentType;
    }

    public Object getImagesFileName() {
        return imagesFileName;
    }

    public void setImagesFileName(Object imagesFileName) {
        this.imagesFileName = imagesFileName;
    }

    public Object getIsDisplay() {
        return isDisplay;
    }

    public void setIsDisplay(Object isDisplay) {
        this.isDisplay = isDisplay;
    }

    public String getIsFree() {
        return isFree;
    }

    public void setIsFree(String isFree) {
        this.isFree = isFree;
    }

    public Object getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(Object isRecommend) {
        this.isRecommend = isRecommend;
    }

    public Object getIs_Deleted() {
        return is_Deleted;
    }

    public void setIs_Deleted(Object is_Deleted) {
        this.is_Deleted = is_Deleted;
    }

    public Object getLast_Modify_Time() {
        return last_Modify_Time;
    }

    public void setLast_Modify_Time(Object last_Modify_Time) {
        this.last_Modify_Time = last_Modify_Time;
    }

    public Object getLast_Operator() {
        return last_Operator;
    }

    public void setLast_Operator(Object last_Operator) {
        this.last_Operator = last_Operator;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public Object getName() {
        return name;
    }

    public void setName(Object name) {
        this.name = name;
    }

    public int getOnceMaxNum() {
        return onceMaxNum;
    }

    public void setOnceMaxNum(int onceMaxNum) {
        this.onceMaxNum = onceMaxNum;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Object getProvince() {
        return province;
    }

    public void setProvince(Object province) {
        this.province = province;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public Object getStatus() {
        return status;
    }

    public void setStatus(Object status) {
        this.status = status;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Object getType() {
        return type;
    }

    public void setType(Object type) {
        this.type = type;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing entries through the result
     * changes this object's dates.
     */
    public List<Dates_Object> getDates() {
        return dates;
    }

    /**
     * Keeps the caller's list as given. Later changes the caller makes to that same list show up
     * in this object too.
     */
    public void setDates(List<Dates_Object> dates) {
        this.dates = dates;
    }

    /**
     * Static nested class, so it can be created as new Object_LocalActivitySelect.Dates_Object()
     * without an outer instance. It holds no reference back to its parent; the only link is the
     * actId string.
     */
    public static class Dates_Object {

        private String actId;
        private Object create_Operator;
        private Object create_time;
        /**
         * dTime, eTime and sTime are Strings, while start_time, end_time and deadlineTime are
         * Object. The two groups can hold differently typed values, and no method here relates one
         * to the other.
         */
        private String dTime;
        private Object deadlineTime;
        private String eTime;
        private Object end_time;
        private String end_week;
        private String id;
        private Object is_Deleted;
        private Object last_Modify_Time;
        private Object last_Operator;
        private String sTime;
        private Object start_time;
        private String start_week;
        /**
         * datePrices is null until set, just like the outer dates list, so both levels need a null
         * check before iterating.
         */
        private List<DatePrices_Object> datePrices;

        public String getActId() {
            return actId;
        }

        public void setActId(String actId) {
            this.actId = actId;
        }

        public Object getCreate_Operator() {
            return create_Operator;
        }

        public void setCreate_Operator(Object create_Operator) {
            this.create_Operator = create_Operator;
        }

        public Object getCreate_time() {
            return create_time;
        }

        public void setCreate_time(Object create_time) {
            this.create_time = create_time;
        }

        /**
         * Under the JavaBeans decapitalize rule, getDTime and setDTime name the property DTime,
         * not dTime, because its first two letters are upper case. The same holds for getETime and
         * getSTime.
         */
        public String getDTime() {
            return dTime;
        }

        public void setDTime(String dTime) {
            this.dTime = dTime;
        }

        public Object getDeadlineTime() {
            return deadlineTime;
        }

        public void setDeadlineTime(Object deadlineTime) {
            this.deadlineTime = deadlineTime;
        }

        public String getETime() {
            return eTime;
        }

        public void setETime(String eTime) {
            this.eTime = eTime;
        }

        public Object getEnd_time() {
            return end_time;
        }

        public void setEnd_time(Object end_time) {
            this.end_time = end_time;
        }

        public String getEnd_week() {
            return end_week;
        }

        public void setEnd_week(String end_week) {
            this.end_week = end_week;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public Object getIs_Deleted() {
            return is_Deleted;
        }

        public void setIs_Deleted(Object is_Deleted) {
            this.is_Deleted = is_Deleted;
        }

        public Object getLast_Modify_Time() {
            return last_Modify_Time;
        }

        public void setLast_Modify_Time(Object last_Modify_Time) {
            this.last_Modify_Time = last_Modify_Time;
        }

        public Object getLast_Operator() {
            return last_Operator;
        }

        public void setLast_Operator(Object last_Operator) {
            this.last_Operator = last_Operator;
        }

        public String getSTime() {
            return sTime;
        }

        public void setSTime(String sTime) {
            this.sTime = sTime;
        }

        public Object getStart_time() {
            return start_time;
        }

        public void setStart_time(Object start_time) {
            this.start_time = start_time;
        }

        public String getStart_week() {
            return start_week;
        }

        public void setStart_week(String start_week) {
            this.start_week = start_week;
        }

        /**
         * Returns the live nested list, so edits through it change this date entry's prices
         * directly.
         */
        public List<DatePrices_Object> getDatePrices() {
            return datePrices;
        }

        /**
         * Stores the given list reference without copying or null-checking it.
         */
        public void setDatePrices(List<DatePrices_Object> datePrices) {
            this.datePrices = datePrices;
        }

        /**
         * Static class nested inside Dates_Object, created as
         * Object_LocalActivitySelect.Dates_Object.DatePrices_Object with no enclosing instance.
         * Its actId and dateId are typed Object, unlike the String actId one level up.
         */
        public static class DatePrices_Object {

            private Object actId;
            private Object create_Operator;
            private Object create_time;
            private Object dateId;
            private String id;
            /**
             * isMax is a String, so any flag test on it is a string comparison done by the caller.
             */
            private String isMax;
            private Object is_Deleted;
            private Object last_Modify_Time;
            private Object last_Operator;
            /**
             * leftNum and num are independent ints with no check between them. For example,
             * setting num to 5 and leftNum to 8 is stored as-is, as is a negative leftNum.
             */
            private int leftNum;
            private String name;
            private int num;
            /**
             * price is a float, so a decimal amount such as 0.1 is stored as the nearest binary
             * value. Summing many prices can drift slightly from the exact decimal total.
             */
            private float price;

            public Object getActId() {
                return actId;
            }

            public void setActId(Object actId) {
                this.actId = actId;
            }

            public Object getCreate_Operator() {
                return create_Operator;
            }

            public void setCreate_Operator(Object create_Operator) {
                this.create_Operator = create_Operator;
            }

            public Object getCreate_time() {
                return create_time;
            }

            public void setCreate_time(Object create_time) {
                this.create_time = create_time;
            }

            public Object getDateId() {
                return dateId;
            }

            public void setDateId(Object dateId) {
                this.dateId = dateId;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getIsMax() {
                return isMax;
            }

            public void setIsMax(String isMax) {
                this.isMax = isMax;
            }

            public Object getIs_Deleted() {
                return is_Deleted;
            }

            public void setIs_Deleted(Object is_Deleted) {
                this.is_Deleted = is_Deleted;
            }

            public Object getLast_Modify_Time() {
                return last_Modify_Time;
            }

            public void setLast_Modify_Time(Object last_Modify_Time) {
                this.last_Modify_Time = last_Modify_Time;
            }

            public Object getLast_Operator() {
                return last_Operator;
            }

            public void setLast_Operator(Object last_Operator) {
                this.last_Operator = last_Operator;
            }

            public int getLeftNum() {
                return leftNum;
            }

            public void setLeftNum(int leftNum) {
                this.leftNum = leftNum;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getNum() {
                return num;
            }

            public void setNum(int num) {
                this.num = num;
            }

            public float getPrice() {
                return price;
            }

            /**
             * Stores the float as given; NaN and negative values are accepted like any other.
             */
            public void setPrice(float price) {
                this.price = price;
            }
        }
    }
}
