/*
 * Holds a login response as plain data: a result code and a message as strings, plus one nested
 * Object record of user-profile fields, each reached only through its own getter and setter.
 * Nothing is computed or checked. Each setter stores its argument as given and each getter returns
 * the stored value, so unset String fields read null and unset long fields read 0. The nested
 * record is a non-static inner class, so building one by hand needs an enclosing LoginBean
 * instance, as in bean.new Object().
 */
package com.calletor.mobileclass.bean;

/**
 * Inside this class and its members, the simple name Object means the inner class declared below,
 * not java.lang.Object; the latter must be written fully qualified here.
 */
public class LoginBean {
    /**
     * Typed as the inner LoginBean.Object record, not java.lang.Object. It stays null until
     * setObject is called, so code reading profile fields through getObject() must check for null
     * first or get a NullPointerException.
     */
    private Object object;
    /**
     * Kept as a String rather than a number, so comparisons against it must use string equality,
     * not ==. It is null until set.
     */
    private String resultCode;
    /**
     * Message text paired with resultCode; stored and returned unchanged.
     */
    private String resultMsg;

    /**
     * Accepts only the inner record type because of the shadowed name; passing null clears the
     * stored record.
     */
    public void setObject(Object object) {
        this.object = object;
    }

    /**
     * Returns the same reference that was stored, so changes made through it are seen by every
     * holder of this bean.
     */
    public Object getObject() {
        return object;
    }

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

    /**
     * Non-static inner class, so each instance keeps a hidden reference to the LoginBean instance
     * that created it. Field names are uppercase and reused verbatim in the accessor names. Under
     * the JavaBeans naming rule, getUSERNAME maps to property USERNAME, not uSERNAME, because a
     * name whose first two letters are both uppercase is left as is.
     */
    public class Object {
        private String ACCOUNTSTYPE;
        private String BIRTHPLACE;
        private String CREATEDATE;
        private String CREATOR;
        /**
         * The id fields CREATORID, DOMAINID, IMMEDIATESUPERIORID and USERID are primitive long. An
         * unset value therefore reads 0, never null, and cannot be told apart from a real id of 0.
         */
        private long CREATORID;
        /**
         * CUSTOMATTRIBUTE10 is declared between 1 and 2 because the fields follow text order.
         * Declaration order has no effect on behaviour.
         */
        private String CUSTOMATTRIBUTE1;
        private String CUSTOMATTRIBUTE10;
        private String CUSTOMATTRIBUTE2;
        private String CUSTOMATTRIBUTE3;
        private String CUSTOMATTRIBUTE4;
        private String CUSTOMATTRIBUTE5;
        private String CUSTOMATTRIBUTE6;
        private String CUSTOMATTRIBUTE7;
        private String CUSTOMATTRIBUTE8;
        private String CUSTOMATTRIBUTE9;
        private String DISPATCH;
        private long DOMAINID;
        private String EMAIL;
        private String EMPLOYEEID;
        private String EMPLOYEESOURCE;
        private String EMPLOYMENTTYPE;
        private String GENDER;
        private String GRADUATIONCOLLEGE;
        private String HEALTHSTATUS;
        private String HIGHESTDEGREE;
        private String HIGHESTEDUCATION;
        private String HIRINGTYPE;
        private String HUKOULOCATION;
        /**
         * IMMEDIATESUPERIORID and IMMEDIATESUPERIORNAME are set independently. Changing one does
         * not update the other, so a caller that replaces the superior must set both.
         */
        private long IMMEDIATESUPERIORID;
        private String IMMEDIATESUPERIORNAME;
        private String LOCALE;
        private String LOGINTYPE;
        private String MAJOR;
        private String MARITALSTATUS;
        private String MOBILE;
        private String MODIFIEDDATE;
        private String NATION;
        private String NATIONALITY;
        private String NATIVEPLACE;
        /**
         * NEEDCHANGEPWD is a String, not a boolean, so whatever flag text arrives is kept as is
         * and callers must compare it as text.
         */
        private String NEEDCHANGEPWD;
        private String OCCUPATIONTYPE;
        private String PARTTIMER;
        private String PASSWORD;
        private String PERSONALID;
        private String PHOTOPATH;
        private String POLITICALSTATUS;
        private String PRACTITIONERTYPE;
        private String PREVIOUSLONGEVITY;
        private String REALNAME;
        private String SKIN;
        private String STATUS;
        private String SUPERMANAGER;
        private String TEMPORARILYTRANSFER;
        /**
         * USERID is a long, so a value such as 3000000000 fits here but would be cut if cast to
         * int by a caller.
         */
        private long USERID;
        private String USERNAME;
        private String USERNO;

        /**
         * The accessors for BYNAME appear before its field declaration. Java lets methods use
         * fields declared later in the class body, so this order compiles and behaves the same as
         * any other.
         */
        public String getBYNAME() {
            return BYNAME;
        }

        public void setBYNAME(String BYNAME) {
            this.BYNAME = BYNAME;
        }

        /**
         * Declared after its accessors, outside the main field block; like the other String
         * fields, it is null until set.
         */
        private String BYNAME;
        private String WORKFORCETYPE;

        /**
         * Each setter assigns through this. because its parameter has exactly the same name as the
         * field. Without this., the assignment would write the parameter to itself and leave the
         * field unchanged.
         */
        public void setACCOUNTSTYPE(String ACCOUNTSTYPE) {
            this.ACCOUNTSTYPE = ACCOUNTSTYPE;
        }

        public String getACCOUNTSTYPE() {
            return ACCOUNTSTYPE;
        }

        public void setBIRTHPLACE(String BIRTHPLACE) {
            this.BIRTHPLACE = BIRTHPLACE;
        }

        public String getBIRTHPLACE() {
            return BIRTHPLACE;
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

        /**
         * The parameter is long, so an int argument widens automatically: setCREATORID(5) stores
         * 5L.
         */
        public void setCREATORID(long CREATORID) {
            this.CREATORID = CREATORID;
        }

        public long getCREATORID() {
            return CREATORID;
        }

        /**
         * The ten custom attributes are ten separate fields, each with its own accessor pair, with
         * no array or map behind them. Adding an eleventh means a new field plus both accessors.
         */
        public void setCUSTOMATTRIBUTE1(String CUSTOMATTRIBUTE1) {
            this.CUSTOMATTRIBUTE1 = CUSTOMATTRIBUTE1;
        }

        public String getCUSTOMATTRIBUTE1() {
            return CUSTOMATTRIBUTE1;
        }

        public void setCUSTOMATTRIBUTE10(String CUSTOMATTRIBUTE10) {
            this.CUSTOMATTRIBUTE10 = CUSTOMATTRIBUTE10;
        }

        public String getCUSTOMATTRIBUTE10() {
            return CUSTOMATTRIBUTE10;
        }

        public void setCUSTOMATTRIBUTE2(String CUSTOMATTRIBUTE2) {
            this.CUSTOMATTRIBUTE2 = CUSTOMATTRIBUTE2;
        }

        public String getCUSTOMATTRIBUTE2() {
            return CUSTOMATTRIBUTE2;
        }

        public void setCUSTOMATTRIBUTE3(String CUSTOMATTRIBUTE3) {
            this.CUSTOMATTRIBUTE3 = CUSTOMATTRIBUTE3;
        }

        public String getCUSTOMATTRIBUTE3() {
            return CUSTOMATTRIBUTE3;
        }

        public void setCUSTOMATTRIBUTE4(String CUSTOMATTRIBUTE4) {
            this.CUSTOMATTRIBUTE4 = CUSTOMATTRIBUTE4;
        }

        public String getCUSTOMATTRIBUTE4() {
            return CUSTOMATTRIBUTE4;
        }

        public void setCUSTOMATTRIBUTE5(String CUSTOMATTRIBUTE5) {
            this.CUSTOMATTRIBUTE5 = CUSTOMATTRIBUTE5;
        }

        public String getCUSTOMATTRIBUTE5() {
            return CUSTOMATTRIBUTE5;
        }

        public void setCUSTOMATTRIBUTE6(String CUSTOMATTRIBUTE6) {
            this.CUSTOMATTRIBUTE6 = CUSTOMATTRIBUTE6;
        }

        public String getCUSTOMATTRIBUTE6() {
            return CUSTOMATTRIBUTE6;
        }

        public void setCUSTOMATTRIBUTE7(String CUSTOMATTRIBUTE7) {
            this.CUSTOMATTRIBUTE7 = CUSTOMATTRIBUTE7;
        }

        public String getCUSTOMATTRIBUTE7() {
            return CUSTOMATTRIBUTE7;
        }

        public void setCUSTOMATTRIBUTE8(String CUSTOMATTRIBUTE8) {
            this.CUSTOMATTRIBUTE8 = CUSTOMATTRIBUTE8;
        }

        public String getCUSTOMATTRIBUTE8() {
            return CUSTOMATTRIBUTE8;
        }

        public void setCUSTOMATTRIBUTE9(String CUSTOMATTRIBUTE9) {
            this.CUSTOMATTRIBUTE9 = CUSTOMATTRIBUTE9;
        }

        public String getCUSTOMATTRIBUTE9() {
            return CUSTOMATTRIBUTE9;
        }

        public void setDISPATCH(String DISPATCH) {
            this.DISPATCH = DISPATCH;
        }

        public String getDISPATCH() {
            return DISPATCH;
        }

        /**
         * If setDOMAINID is never called, getDOMAINID returns 0 from the primitive default.
         */
        public void setDOMAINID(long DOMAINID) {
            this.DOMAINID = DOMAINID;
        }

        public long getDOMAINID() {
            return DOMAINID;
        }

        public void setEMAIL(String EMAIL) {
            this.EMAIL = EMAIL;
        }

        public String getEMAIL() {
            return EMAIL;
        }

        public void setEMPLOYEEID(String EMPLOYEEID) {
            this.EMPLOYEEID = EMPLOYEEID;
        }

        public String getEMPLOYEEID() {
            return EMPLOYEEID;
        }

        public void setEMPLOYEESOURCE(String EMPLOYEESOURCE) {
            this.EMPLOYEESOURCE = EMPLOYEESOURCE;
        }

        public String getEMPLOYEESOURCE() {
            return EMPLOYEESOURCE;
        }

        public void setEMPLOYMENTTYPE(String EMPLOYMENTTYPE) {
            this.EMPLOYMENTTYPE = EMPLOYMENTTYPE;
        }

        public String getEMPLOYMENTTYPE() {
            return EMPLOYMENTTYPE;
        }

        public void setGENDER(String GENDER) {
            this.GENDER = GENDER;
        }

        public String getGENDER() {
            return GENDER;
        }

        public void setGRADUATIONCOLLEGE(String GRADUATIONCOLLEGE) {
            this.GRADUATIONCOLLEGE = GRADUATIONCOLLEGE;
        }

        public String getGRADUATIONCOLLEGE() {
            return GRADUATIONCOLLEGE;
        }

        public void setHEALTHSTATUS(String HEALTHSTATUS) {
            this.HEALTHSTATUS = HEALTHSTATUS;
        }

        public String getHEALTHSTATUS() {
            return HEALTHSTATUS;
        }

        public void setHIGHESTDEGREE(String HIGHESTDEGREE) {
            this.HIGHESTDEGREE = HIGHESTDEGREE;
        }

        public String getHIGHESTDEGREE() {
            return HIGHESTDEGREE;
        }

        public void setHIGHESTEDUCATION(String HIGHESTEDUCATION) {
            this.HIGHESTEDUCATION = HIGHESTEDUCATION;
        }

        public String getHIGHESTEDUCATION() {
            return HIGHESTEDUCATION;
        }

        public void setHIRINGTYPE(String HIRINGTYPE) {
            this.HIRINGTYPE = HIRINGTYPE;
        }

        public String getHIRINGTYPE() {
            return HIRINGTYPE;
        }

        public void setHUKOULOCATION(String HUKOULOCATION) {
            this.HUKOULOCATION = HUKOULOCATION;
        }

        public String getHUKOULOCATION() {
            return HUKOULOCATION;
        }

        public void setIMMEDIATESUPERIORID(long IMMEDIATESUPERIORID) {
            this.IMMEDIATESUPERIORID = IMMEDIATESUPERIORID;
        }

        public long getIMMEDIATESUPERIORID() {
            return IMMEDIATESUPERIORID;
        }

        public void setIMMEDIATESUPERIORNAME(String IMMEDIATESUPERIORNAME) {
            this.IMMEDIATESUPERIORNAME = IMMEDIATESUPERIORNAME;
        }

        public String getIMMEDIATESUPERIORNAME() {
            return IMMEDIATESUPERIORNAME;
        }

        public void setLOCALE(String LOCALE) {
            this.LOCALE = LOCALE;
        }

        public String getLOCALE() {
            return LOCALE;
        }

        public void setLOGINTYPE(String LOGINTYPE) {
            this.LOGINTYPE = LOGINTYPE;
        }

        public String getLOGINTYPE() {
            return LOGINTYPE;
        }

        public void setMAJOR(String MAJOR) {
            this.MAJOR = MAJOR;
        }

        public String getMAJOR() {
            return MAJOR;
        }

        public void setMARITALSTATUS(String MARITALSTATUS) {
            this.MARITALSTATUS = MARITALSTATUS;
        }

        public String getMARITALSTATUS() {
            return MARITALSTATUS;
        }

        public void setMOBILE(String MOBILE) {
            this.MOBILE = MOBILE;
        }

        public String getMOBILE() {
            return MOBILE;
        }

        public void setMODIFIEDDATE(String MODIFIEDDATE) {
            this.MODIFIEDDATE = MODIFIEDDATE;
        }

        public String getMODIFIEDDATE() {
            return MODIFIEDDATE;
        }

        public void setNATION(String NATION) {
            this.NATION = NATION;
        }

        public String getNATION() {
            return NATION;
        }

        public void setNATIONALITY(String NATIONALITY) {
            this.NATIONALITY = NATIONALITY;
        }

        public String getNATIONALITY() {
            return NATIONALITY;
        }

        public void setNATIVEPLACE(String NATIVEPLACE) {
            this.NATIVEPLACE = NATIVEPLACE;
        }

        public String getNATIVEPLACE() {
            return NATIVEPLACE;
        }

        /**
         * Returns null if never set. A test written as getNEEDCHANGEPWD().equals(x) would then
         * throw NullPointerException, while "literal".equals(getNEEDCHANGEPWD()) returns false
         * instead.
         */
        public void setNEEDCHANGEPWD(String NEEDCHANGEPWD) {
            this.NEEDCHANGEPWD = NEEDCHANGEPWD;
        }

        public String getNEEDCHANGEPWD() {
            return NEEDCHANGEPWD;
        }

        public void setOCCUPATIONTYPE(String OCCUPATIONTYPE) {
            this.OCCUPATIONTYPE = OCCUPATIONTYPE;
        }

        public String getOCCUPATIONTYPE() {
            return OCCUPATIONTYPE;
        }

        public void setPARTTIMER(String PARTTIMER) {
            this.PARTTIMER = PARTTIMER;
        }

        public String getPARTTIMER() {
            return PARTTIMER;
        }

        /**
         * Stores the given text unchanged, like every other String setter in this record.
         */
        public void setPASSWORD(String PASSWORD) {
            this.PASSWORD = PASSWORD;
        }

        public String getPASSWORD() {
            return PASSWORD;
        }

        public void setPERSONALID(String PERSONALID) {
            this.PERSONALID = PERSONALID;
        }

        public String getPERSONALID() {
            return PERSONALID;
        }

        public void setPHOTOPATH(String PHOTOPATH) {
            this.PHOTOPATH = PHOTOPATH;
        }

        public String getPHOTOPATH() {
            return PHOTOPATH;
        }

        public void setPOLITICALSTATUS(String POLITICALSTATUS) {
            this.POLITICALSTATUS = POLITICALSTATUS;
        }

        public String getPOLITICALSTATUS() {
            return POLITICALSTATUS;
        }

        public void setPRACTITIONERTYPE(String PRACTITIONERTYPE) {
            this.PRACTITIONERTYPE = PRACTITIONERTYPE;
        }

        public String getPRACTITIONERTYPE() {
            return PRACTITIONERTYPE;
        }

        public void setPREVIOUSLONGEVITY(String PREVIOUSLONGEVITY) {
            this.PREVIOUSLONGEVITY = PREVIOUSLONGEVITY;
        }

        public String getPREVIOUSLONGEVITY() {
            return PREVIOUSLONGEVITY;
        }

        public void setREALNAME(String REALNAME) {
            this.REALNAME = REALNAME;
        }

        public String getREALNAME() {
            return REALNAME;
        }

        public void setSKIN(String SKIN) {
            this.SKIN = SKIN;
        }

        public String getSKIN() {
            return SKIN;
        }

        public void setSTATUS(String STATUS) {
            this.STATUS = STATUS;
        }

        public String getSTATUS() {
            return STATUS;
        }

        public void setSUPERMANAGER(String SUPERMANAGER) {
            this.SUPERMANAGER = SUPERMANAGER;
        }

        public String getSUPERMANAGER() {
            return SUPERMANAGER;
        }

        public void setTEMPORARILYTRANSFER(String TEMPORARILYTRANSFER) {
            this.TEMPORARILYTRANSFER = TEMPORARILYTRANSFER;
        }

        public String getTEMPORARILYTRANSFER() {
            return TEMPORARILYTRANSFER;
        }

        /**
         * Takes a primitive long, so null cannot be passed here; a boxed Long that is null would
         * throw NullPointerException when unboxed at the call.
         */
        public void setUSERID(long USERID) {
            this.USERID = USERID;
        }

        public long getUSERID() {
            return USERID;
        }

        public void setUSERNAME(String USERNAME) {
            this.USERNAME = USERNAME;
        }

        public String getUSERNAME() {
            return USERNAME;
        }

        public void setUSERNO(String USERNO) {
            this.USERNO = USERNO;
        }

        public String getUSERNO() {
            return USERNO;
        }

        /**
         * This is the last accessor pair. Although WORKFORCETYPE is declared apart from the main
         * field block, it behaves like the other String fields.
         */
        public void setWORKFORCETYPE(String WORKFORCETYPE) {
            this.WORKFORCETYPE = WORKFORCETYPE;
        }

        public String getWORKFORCETYPE() {
            return WORKFORCETYPE;
        }
    }
}
