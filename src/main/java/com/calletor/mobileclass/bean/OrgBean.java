/*
 * Holds an organisation-list response: a string result code and message plus a list of nested
 * Object records. Each record carries ids, codes, names, a level, an order and a child count.
 * Setters assign and getters return without checks, so the list returned is the very one that was
 * set, and it is null until then. As in the other beans, Object inside this class names the
 * non-static inner record, not java.lang.Object.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

public class OrgBean {
    private String resultCode;
    private String resultMsg;
    /**
     * The element type is the inner OrgBean.Object because of the shadowed name. The list may be
     * null or empty, and code that iterates it must handle both cases.
     */
    private List<Object> object;

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public void setObject(List<Object> object) {
        this.object = object;
    }

    public List<Object> getObject() {
        return object;
    }

    /**
     * When never set, the int fields CHILDNUM, ORGLEVEL and ORGORDER read 0, and so do the long
     * ids. No link between ORGPARENTID and another record's ORGID is checked here.
     */
    public class Object {
        private int CHILDNUM;
        private String CREATEDATE;
        private String CREATOR;
        private long CREATORID;
        private long DOMAINID;
        private String MODIFIEDDATE;
        private String ORGCODE;
        private String ORGCODELK;
        private long ORGID;
        private int ORGLEVEL;
        private String ORGNAME;
        private String ORGNAMELK;
        private int ORGORDER;
        private long ORGPARENTID;
        private String SHOWCODE;

        /**
         * This is the only field starting with a lowercase letter; its accessors are
         * getC_ORGFLAGID and setC_ORGFLAGID. The JavaBeans rule lowercases the C because the
         * second character is an underscore, not an uppercase letter, which yields property
         * c_ORGFLAGID, matching the field name.
         */
        private String c_ORGFLAGID;

        /**
         * The accessor pairs do not follow field order; ORGID comes first here even though it is
         * declared after several other fields.
         */
        public void setORGID(long ORGID) {
            this.ORGID = ORGID;
        }

        public long getORGID() {
            return ORGID;
        }

        public void setCREATEDATE(String CREATEDATE) {
            this.CREATEDATE = CREATEDATE;
        }

        public String getCREATEDATE() {
            return CREATEDATE;
        }

        public void setCREATOR(String CREATOR) {
            this.CREATOR = CREATOR;
        }

        public String getCREATOR() {
            return CREATOR;
        }

        public void setCREATORID(long CREATORID) {
            this.CREATORID = CREATORID;
        }

        public long getCREATORID() {
            return CREATORID;
        }

        public void setDOMAINID(long DOMAINID) {
            this.DOMAINID = DOMAINID;
        }

        public long getDOMAINID() {
            return DOMAINID;
        }

        public void setMODIFIEDDATE(String MODIFIEDDATE) {
            this.MODIFIEDDATE = MODIFIEDDATE;
        }

        public String getMODIFIEDDATE() {
            return MODIFIEDDATE;
        }

        public void setCHILDNUM(int CHILDNUM) {
            this.CHILDNUM = CHILDNUM;
        }

        public int getCHILDNUM() {
            return CHILDNUM;
        }

        public void setORGCODE(String ORGCODE) {
            this.ORGCODE = ORGCODE;
        }

        public String getORGCODE() {
            return ORGCODE;
        }

        public void setORGCODELK(String ORGCODELK) {
            this.ORGCODELK = ORGCODELK;
        }

        public String getORGCODELK() {
            return ORGCODELK;
        }

        /**
         * ORGLEVEL is stored as given; no range is enforced, so negative or zero levels are kept.
         */
        public void setORGLEVEL(int ORGLEVEL) {
            this.ORGLEVEL = ORGLEVEL;
        }

        public int getORGLEVEL() {
            return ORGLEVEL;
        }

        public void setORGNAMELK(String ORGNAMELK) {
            this.ORGNAMELK = ORGNAMELK;
        }

        public String getORGNAMELK() {
            return ORGNAMELK;
        }

        public void setORGORDER(int ORGORDER) {
            this.ORGORDER = ORGORDER;
        }

        public int getORGORDER() {
            return ORGORDER;
        }


        public void setC_ORGFLAGID(String c_ORGFLAGID) {
            this.c_ORGFLAGID = c_ORGFLAGID;
        }
        public String getC_ORGFLAGID() {
            return c_ORGFLAGID;
        }

        public void setORGNAME(String ORGNAME) {
            this.ORGNAME = ORGNAME;
        }

        public String getORGNAME() {
            return ORGNAME;
        }

        public void setORGPARENTID(long ORGPARENTID) {
            this.ORGPARENTID = ORGPARENTID;
        }

        public long getORGPARENTID() {
            return ORGPARENTID;
        }

        public void setSHOWCODE(String SHOWCODE) {
            this.SHOWCODE = SHOWCODE;
        }

        public String getSHOWCODE() {
            return SHOWCODE;
        }
    }
}
