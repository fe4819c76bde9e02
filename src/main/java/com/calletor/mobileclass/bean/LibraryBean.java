/*
 * Holds one page of library documents under getObject, with isLastPage marking the final page. Its
 * nested classes are static, so the subclasses MyDocBean and MyColloecLibraryBean share them and
 * need no enclosing instance.
 */
package com.calletor.mobileclass.bean;

import java.util.List;

/**
 * 文库文档分页结果（library、mydoc 共用），MyDocBean、MyColloecLibraryBean 同此
 */
public class LibraryBean {
    private Object object;

    public Object getObject() {
        return object;
    }

    public static class Object {
        private List<Lists> list;
        private boolean isLastPage;

        public List<Lists> getList() {
            return list;
        }

        public boolean getIsLastPage() {
            return isLastPage;
        }
    }

    /**
     * One document: a numeric id, the file name and file type kept apart, the file path, the last
     * change date, and ISFAV as an int rather than a boolean.
     */
    public static class Lists {
        private int DOCID;
        private String C_FILENAME;
        private String C_FILETYPE;
        private String C_FILEPATH;
        private String MODIFIEDDATE;
        private int ISFAV;

        public int getDOCID() {
            return DOCID;
        }

        public String getC_FILENAME() {
            return C_FILENAME;
        }

        public String getC_FILETYPE() {
            return C_FILETYPE;
        }

        public String getC_FILEPATH() {
            return C_FILEPATH;
        }

        public String getMODIFIEDDATE() {
            return MODIFIEDDATE;
        }

        public int getISFAV() {
            return ISFAV;
        }
    }
}
