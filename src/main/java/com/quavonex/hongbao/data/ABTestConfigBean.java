/*
 * Holds one A/B test configuration record: a numeric id, a text value, an experiment identifier
 * and two variant strings. It has plain getters and setters plus a toString for logging, and
 * nothing here checks or defaults the values.
 */
package com.quavonex.hongbao.data;

public class ABTestConfigBean {

    /**
     * Boxed Integer, so id reads null until set instead of defaulting to zero like an int would.
     */
    private Integer id;
    private String txt;
    private String experimentId;
    private String test_A;
    private String test_B;

    public String getExperimentId() {
        return experimentId;
    }

    public Integer getId() {
        return id;
    }

    public String getTest_A() {
        return test_A;
    }

    public String getTest_B() {
        return test_B;
    }

    public String getTxt() {
        return txt;
    }

    public void setExperimentId(String experimentId) {
        this.experimentId = experimentId;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setTest_A(String test_A) {
        this.test_A = test_A;
    }

    public void setTest_B(String test_B) {
        this.test_B = test_B;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    @Override
    public String toString() {
        // String fields are printed inside single quotes but id is not, so an unset text prints as
        // 'null' while an unset id prints as bare null.
        return "ABTestConfigBean{" + "id=" + id + ", txt='" + txt + '\'' + ", experimentId='" + experimentId + '\'' + ", test_A='" + test_A + '\'' + ", test_B='" + test_B + '\'' + '}';
    }
}
