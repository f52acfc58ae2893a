/*
 * Holds a grade entry as a mutable bean: an id and name as Strings, three Object fields, and a
 * plain getter and setter for each; toString yields just the name.
 */
package cn.com.obretec.xiaobilin.modules.register.model;

public class Model_Register_Grade
{
    private String id;

        /**
         * isLogin, noticeId and signList are typed Object, so their setters take any value and
         * callers cast on read.
         */
        private Object isLogin;

        private String name;

        private Object noticeId;

        private Object signList;

        public String getId()
        {
            return id;
        }

        public Object getIsLogin()
        {
            return isLogin;
        }

        public String getName()
        {
            return name;
        }

        public Object getNoticeId()
        {
            return noticeId;
        }

        public Object getSignList()
        {
            return signList;
        }

        public void setId(String id)
        {
            this.id = id;
        }

        public void setIsLogin(Object isLogin)
        {
            this.isLogin = isLogin;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public void setNoticeId(Object noticeId)
        {
            this.noticeId = noticeId;
        }

        public void setSignList(Object signList)
        {
            this.signList = signList;
        }
    
    /**
     * Returning name alone makes the object print as its name; if name was never set, the result
     * is null.
     */
    @Override
	public String toString() {
    	return name;
    }
    
}
