/*
 * Describes one operator entry with six text fields and two int fields. The strings start as ""
 * and the ints as 0 until set.
 */
package com.norvalia.BeansLib;

// Bean: One operator/service of the operator list.
public class OperatorListGeSe {
    private String serviceName = "";
    private String sMSCode = "";
    private String serviceId = "";
    private String oprID = "";
    /**
     * Kept as plain text, and the bean does not check that it is a well-formed link.
     */
    private String plansLink = "";
    private String servicemode = "";
    /**
     * An int flag that is 0 unless set; the bean gives no meaning to any value.
     */
    private int uBFlag;
    /**
     * Holds a drawable resource id. 0 is the unset value and is not a valid resource.
     */
    private int oprImage;

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getSMSCode() {
        return sMSCode;
    }

    public void setSMSCode(String sMSCode) {
        this.sMSCode = sMSCode;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getOprID() {
        return oprID;
    }

    public void setOprID(String oprID) {
        this.oprID = oprID;
    }

    public String getPlansLink() {
        return plansLink;
    }

    public void setPlansLink(String plansLink) {
        this.plansLink = plansLink;
    }

    public String getServicemode() {
        return servicemode;
    }

    public void setServicemode(String servicemode) {
        this.servicemode = servicemode;
    }

    public int getUBFlag() {
        return uBFlag;
    }

    public void setUBFlag(int uBFlag) {
        this.uBFlag = uBFlag;
    }

    public int getOprImage() {
        return oprImage;
    }

    public void setOprImage(int oprImage) {
        this.oprImage = oprImage;
    }
}
