/*
 * Holds one fuelling record as String fields with a getter and setter each, covering vehicle and
 * driver fields, the oil_ entry fields, kilom, an abnor_ trio and bookkeeping fields. The object
 * has no behaviour: it never computes, converts or cross-checks values, so oil_qty, oil_mass,
 * kilom and road_toll come back as the exact text that was set.
 */
package com.lannelor.changda.bean;

public class OilListList {
    private String oil_id;
    private String projectid;
    private String car_no;
    /**
     * car_driver and oil_driver are two separate driver fields, and the class neither compares
     * them nor copies one into the other.
     */
    private String car_driver;
    /**
     * oil_date, oil_time, plus_date, addtime and time are free-form Strings with no shared format
     * enforced here, and text comparison orders them only if every value uses the same fixed-width
     * layout; "9:30" sorts after "10:15" as text because '9' is greater than '1'.
     */
    private String oil_date;
    private String oil_locat;
    private String oil_no;
    private String oil_name;
    /**
     * oil_qty and oil_mass are both kept as text, and when both are filled nothing here checks
     * that they agree.
     */
    private String oil_qty;
    private String oil_driver;
    private String plus_date;
    /**
     * pagetype is stored on the record itself, so its value travels with the object wherever the
     * object is passed.
     */
    private String pagetype;

    private String data_status;

    /**
     * These abnor_ fields repeat the trio in OfficeCarList but belong to an unrelated class, so
     * code handling both must read each class's own accessors.
     */
    private String abnor_type;
    private String abnor_infor;
    private String abnor_pic;

    private String addno;
    private String addtime;
    private String oil_time;

    private String addname;
    /**
     * kilom holds a single reading rather than an out/in pair, so distance between fuellings comes
     * only from comparing kilom across two records after parsing; for example, "15300" and "15000"
     * give 300.
     */
    private String kilom;
    private String oil_mass;
    private String road_toll;
    private String time;

    public String getProjectid() {
        return projectid;
    }

    public void setProjectid(String projectid) {
        this.projectid = projectid;
    }

    public String getOil_id() {
        return oil_id;
    }

    public void setOil_id(String oil_id) {
        this.oil_id = oil_id;
    }

    public String getCar_no() {
        return car_no;
    }

    public void setCar_no(String car_no) {
        this.car_no = car_no;
    }

    public String getCar_driver() {
        return car_driver;
    }

    public void setCar_driver(String car_driver) {
        this.car_driver = car_driver;
    }

    public String getOil_date() {
        return oil_date;
    }

    public void setOil_date(String oil_date) {
        this.oil_date = oil_date;
    }

    public String getOil_locat() {
        return oil_locat;
    }

    public void setOil_locat(String oil_locat) {
        this.oil_locat = oil_locat;
    }

    public String getOil_no() {
        return oil_no;
    }

    public void setOil_no(String oil_no) {
        this.oil_no = oil_no;
    }

    public String getOil_name() {
        return oil_name;
    }

    public void setOil_name(String oil_name) {
        this.oil_name = oil_name;
    }

    public String getOil_qty() {
        return oil_qty;
    }

    public void setOil_qty(String oil_qty) {
        this.oil_qty = oil_qty;
    }

    public String getOil_driver() {
        return oil_driver;
    }

    public void setOil_driver(String oil_driver) {
        this.oil_driver = oil_driver;
    }

    public String getData_status() {
        return data_status;
    }

    public void setData_status(String data_status) {
        this.data_status = data_status;
    }

    public String getAbnor_type() {
        return abnor_type;
    }

    public void setAbnor_type(String abnor_type) {
        this.abnor_type = abnor_type;
    }

    public String getAbnor_infor() {
        return abnor_infor;
    }

    public void setAbnor_infor(String abnor_infor) {
        this.abnor_infor = abnor_infor;
    }

    public String getAbnor_pic() {
        return abnor_pic;
    }

    public void setAbnor_pic(String abnor_pic) {
        this.abnor_pic = abnor_pic;
    }

    public String getAddno() {
        return addno;
    }

    public void setAddno(String addno) {
        this.addno = addno;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getOil_time() {
        return oil_time;
    }

    public void setOil_time(String oil_time) {
        this.oil_time = oil_time;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAddname() {
        return addname;
    }

    public void setAddname(String addname) {
        this.addname = addname;
    }

    public String getKilom() {
        return kilom;
    }

    public void setKilom(String kilom) {
        this.kilom = kilom;
    }

    public String getOil_mass() {
        return oil_mass;
    }

    public void setOil_mass(String oil_mass) {
        this.oil_mass = oil_mass;
    }

    public String getRoad_toll() {
        return road_toll;
    }

    public void setRoad_toll(String road_toll) {
        this.road_toll = road_toll;
    }

    public String getPlus_date() {
        return plus_date;
    }

    public void setPlus_date(String plus_date) {
        this.plus_date = plus_date;
    }

    public String getPagetype() {
        return pagetype;
    }

    public void setPagetype(String pagetype) {
        this.pagetype = pagetype;
    }
}
