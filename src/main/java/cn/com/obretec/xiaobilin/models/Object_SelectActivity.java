/*
 * Models an activity record made of scalar fields and a list of Dates_Object entries, each of
 * which holds a list of DatePrices_Object entries, giving a three-level tree of activity, its
 * dates and each date's prices. All three classes only store and return values through getters and
 * setters, with no checks, conversion or derived values. Both nested classes are non-static inner
 * classes, so a Dates_Object can only be created from an existing Object_SelectActivity and a
 * DatePrices_Object only from an existing Dates_Object. The list getters return the stored list
 * itself, so changes a caller makes to it show up in the owning object.
 */
package cn.com.obretec.xiaobilin.models;

import java.util.List;

public class Object_SelectActivity {

	private Object advertImg;
	private Object area;
	private Object city;
	private Object clickNum;
	private Object contact;
	private Object create_Operator;
	private Object create_time;
	/**
	 * Starts null, not empty, until setDates is called, so code that loops over it must check for
	 * null first.
	 */
	private List<Dates_Object> dates;
	private Object deadlineTime;
	private String description;
	private Object disDesc;
	private Object disImg;
	private String id;
	private Object images;
	private Object imagesContentType;
	private Object imagesFileName;
	private Object isDisplay;
	private Object isFree;
	private Object isRecommend;
	private Object is_Deleted;
	private Object last_Modify_Time;
	private Object last_Operator;
	private String lat;
	private String lng;
	/**
	 * The int fields in this class default to 0 when never set, so a minPrice of 0 may mean either
	 * an assigned zero or no value.
	 */
	private int minPrice;
	private Object name;
	private int onceMaxNum;
	private String phone;
	private String position;
	private Object province;
	private int sortNum;
	private Object status;
	private Object tag;
	private String title;
	private Object type;
	
	public Object getAdvertImg() {
		return advertImg;
	}
	public Object getArea() {
		return area;
	}
	public Object getCity() {
		return city;
	}
	public Object getClickNum() {
		return clickNum;
	}
	public Object getContact() {
		return contact;
	}
	public Object getCreate_Operator() {
		return create_Operator;
	}
	public Object getCreate_time() {
		return create_time;
	}
	/**
	 * Returns the same List reference that setDates stored, not a copy, so adding or removing
	 * entries through the result changes this activity.
	 */
	public List<Dates_Object> getDates() {
		return dates;
	}
	public Object getDeadlineTime() {
		return deadlineTime;
	}
	public String getDescription() {
		return description;
	}
	public Object getDisDesc() {
		return disDesc;
	}
	public Object getDisImg() {
		return disImg;
	}
	public String getId() {
		return id;
	}
	public Object getImages() {
		return images;
	}
	public Object getImagesContentType() {
		return imagesContentType;
	}
	public Object getImagesFileName() {
		return imagesFileName;
	}
	public Object getIsDisplay() {
		return isDisplay;
	}
	public Object getIsFree() {
		return isFree;
	}
	public Object getIsRecommend() {
		return isRecommend;
	}
	public Object getIs_Deleted() {
		return is_Deleted;
	}
	public Object getLast_Modify_Time() {
		return last_Modify_Time;
	}
	public Object getLast_Operator() {
		return last_Operator;
	}
	public String getLat() {
		return lat;
	}
	public String getLng() {
		return lng;
	}
	public int getMinPrice() {
		return minPrice;
	}
	public Object getName() {
		return name;
	}
	public int getOnceMaxNum() {
		return onceMaxNum;
	}
	public String getPhone() {
		return phone;
	}
	public String getPosition() {
		return position;
	}
	public Object getProvince() {
		return province;
	}
	public int getSortNum() {
		return sortNum;
	}
	public Object getStatus() {
		return status;
	}
	public Object getTag() {
		return tag;
	}
	public String getTitle() {
		return title;
	}
	public Object getType() {
		return type;
	}
	public void setAdvertImg(Object advertImg) {
		this.advertImg = advertImg;
	}
	public void setArea(Object area) {
		this.area = area;
	}
	public void setCity(Object city) {
		this.city = city;
	}
	public void setClickNum(Object clickNum) {
		this.clickNum = clickNum;
	}
	public void setContact(Object contact) {
		this.contact = contact;
	}
	public void setCreate_Operator(Object create_Operator) {
		this.create_Operator = create_Operator;
	}
	public void setCreate_time(Object create_time) {
		this.create_time = create_time;
	}
	/**
	 * Stores the caller's list as is: later changes the caller makes to that list are visible
	 * through getDates, and passing null clears the dates.
	 */
	public void setDates(List<Dates_Object> dates) {
		this.dates = dates;
	}
	public void setDeadlineTime(Object deadlineTime) {
		this.deadlineTime = deadlineTime;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public void setDisDesc(Object disDesc) {
		this.disDesc = disDesc;
	}
	public void setDisImg(Object disImg) {
		this.disImg = disImg;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImages(Object images) {
		this.images = images;
	}
	public void setImagesContentType(Object imagesContentType) {
		this.imagesContentType = imagesContentType;
	}
	public void setImagesFileName(Object imagesFileName) {
		this.imagesFileName = imagesFileName;
	}
	public void setIsDisplay(Object isDisplay) {
		this.isDisplay = isDisplay;
	}
	public void setIsFree(Object isFree) {
		this.isFree = isFree;
	}
	public void setIsRecommend(Object isRecommend) {
		this.isRecommend = isRecommend;
	}
	public void setIs_Deleted(Object is_Deleted) {
		this.is_Deleted = is_Deleted;
	}
	public void setLast_Modify_Time(Object last_Modify_Time) {
		this.last_Modify_Time = last_Modify_Time;
	}
	public void setLast_Operator(Object last_Operator) {
		this.last_Operator = last_Operator;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public void setMinPrice(int minPrice) {
		this.minPrice = minPrice;
	}
	public void setName(Object name) {
		this.name = name;
	}
	public void setOnceMaxNum(int onceMaxNum) {
		this.onceMaxNum = onceMaxNum;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public void setProvince(Object province) {
		this.province = province;
	}
	public void setSortNum(int sortNum) {
		this.sortNum = sortNum;
	}
	public void setStatus(Object status) {
		this.status = status;
	}
	public void setTag(Object tag) {
		this.tag = tag;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setType(Object type) {
		this.type = type;
	}
	/**
	 * Non-static inner class, so each instance keeps an implicit reference to its enclosing
	 * Object_SelectActivity and outside code must create it as activity.new Dates_Object().
	 */
	public class Dates_Object {

		private String actId;
		private Object create_Operator;
		private Object create_time;
		/**
		 * The String fields dTime, eTime and sTime sit beside the Object-typed start_time,
		 * end_time and deadlineTime; this class neither relates nor converts between them.
		 */
		private String dTime;
		private List<DatePrices_Object> datePrices;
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
		
		public String getActId() {
			return actId;
		}
		public Object getCreate_Operator() {
			return create_Operator;
		}
		public Object getCreate_time() {
			return create_time;
		}
		/**
		 * Under the JavaBeans naming rule, a getter named getDTime, whose name after "get" begins
		 * with two capitals, maps to the property "DTime" rather than "dTime"; the same applies to
		 * getETime and getSTime.
		 */
		public String getDTime() {
			return dTime;
		}
		/**
		 * Returns the stored price list itself, or null if setDatePrices was never called.
		 */
		public List<DatePrices_Object> getDatePrices() {
			return datePrices;
		}
		public Object getDeadlineTime() {
			return deadlineTime;
		}
		public String getETime() {
			return eTime;
		}
		public Object getEnd_time() {
			return end_time;
		}
		public String getEnd_week() {
			return end_week;
		}
		public String getId() {
			return id;
		}
		public Object getIs_Deleted() {
			return is_Deleted;
		}
		public Object getLast_Modify_Time() {
			return last_Modify_Time;
		}
		public Object getLast_Operator() {
			return last_Operator;
		}
		public String getSTime() {
			return sTime;
		}
		public Object getStart_time() {
			return start_time;
		}
		public String getStart_week() {
			return start_week;
		}
		public void setActId(String actId) {
			this.actId = actId;
		}
		public void setCreate_Operator(Object create_Operator) {
			this.create_Operator = create_Operator;
		}
		public void setCreate_time(Object create_time) {
			this.create_time = create_time;
		}
		public void setDTime(String dTime) {
			this.dTime = dTime;
		}
		/**
		 * Keeps the caller's list reference with no copy and no null check, so later edits to that
		 * list appear here.
		 */
		public void setDatePrices(List<DatePrices_Object> datePrices) {
			this.datePrices = datePrices;
		}
		public void setDeadlineTime(Object deadlineTime) {
			this.deadlineTime = deadlineTime;
		}
		public void setETime(String eTime) {
			this.eTime = eTime;
		}
		public void setEnd_time(Object end_time) {
			this.end_time = end_time;
		}
		public void setEnd_week(String end_week) {
			this.end_week = end_week;
		}
		public void setId(String id) {
			this.id = id;
		}
		public void setIs_Deleted(Object is_Deleted) {
			this.is_Deleted = is_Deleted;
		}
		public void setLast_Modify_Time(Object last_Modify_Time) {
			this.last_Modify_Time = last_Modify_Time;
		}
		public void setLast_Operator(Object last_Operator) {
			this.last_Operator = last_Operator;
		}
		public void setSTime(String sTime) {
			this.sTime = sTime;
		}
		public void setStart_time(Object start_time) {
			this.start_time = start_time;
		}
		public void setStart_week(String start_week) {
			this.start_week = start_week;
		}

		/**
		 * Inner class of Dates_Object, so it can only be created through an existing date, for
		 * example date.new DatePrices_Object(), and it holds an implicit reference back to that
		 * date.
		 */
		public class DatePrices_Object {
			/**
			 * actId and dateId are typed Object here, unlike the String actId and id in
			 * Dates_Object, so no type link between the two levels is enforced.
			 */
			private Object actId;
			private Object create_Operator;
			private Object create_time;
			private Object dateId;
			private String id;
			private String isMax;
			private Object is_Deleted;
			private Object last_Modify_Time;
			private Object last_Operator;
			/**
			 * leftNum and num are separate ints that default to 0; this class keeps no relation
			 * between them, for example leftNum 5 with num 3 is stored as given.
			 */
			private int leftNum;
			private String name;
			private int num;
			/**
			 * Stored as a float, which keeps about seven significant decimal digits, so a price
			 * such as 0.1 is held as the nearest binary float value rather than exactly.
			 */
			private float price;
			public Object getActId() {
				return actId;
			}
			public Object getCreate_Operator() {
				return create_Operator;
			}
			public Object getCreate_time() {
				return create_time;
			}
			public Object getDateId() {
				return dateId;
			}
			public String getId() {
				return id;
			}
			public String getIsMax() {
				return isMax;
			}
			public Object getIs_Deleted() {
				return is_Deleted;
			}
			public Object getLast_Modify_Time() {
				return last_Modify_Time;
			}
			public Object getLast_Operator() {
				return last_Operator;
			}
			public int getLeftNum() {
				return leftNum;
			}
			public String getName() {
				return name;
			}
			public int getNum() {
				return num;
			}
			public float getPrice() {
				return price;
			}
			public void setActId(Object actId) {
				this.actId = actId;
			}
			public void setCreate_Operator(Object create_Operator) {
				this.create_Operator = create_Operator;
			}
			public void setCreate_time(Object create_time) {
				this.create_time = create_time;
			}
			public void setDateId(Object dateId) {
				this.dateId = dateId;
			}
			public void setId(String id) {
				this.id = id;
			}
			public void setIsMax(String isMax) {
				this.isMax = isMax;
			}
			public void setIs_Deleted(Object is_Deleted) {
				this.is_Deleted = is_Deleted;
			}
			public void setLast_Modify_Time(Object last_Modify_Time) {
				this.last_Modify_Time = last_Modify_Time;
			}
			public void setLast_Operator(Object last_Operator) {
				this.last_Operator = last_Operator;
			}
			public void setLeftNum(int leftNum) {
				this.leftNum = leftNum;
			}
			public void setName(String name) {
				this.name = name;
			}
			public void setNum(int num) {
				this.num = num;
			}
			public void setPrice(float price) {
				this.price = price;
			}

		}

	}

}
