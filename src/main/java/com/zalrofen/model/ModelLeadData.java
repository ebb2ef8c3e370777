/*
 * Holds one bundle of lead data as plain mutable state: two status strings, one
 * ModelLeadPersonalData record, and a set of ArrayList fields whose element types are the inner
 * classes declared below. Each nested type is a non-static inner class with only String fields or
 * references to other inner types, plus one getter and one setter per field. An instance must
 * therefore be created through an existing ModelLeadData, as outer.new ModelState(), and it keeps
 * that outer object reachable. No method validates, copies or converts anything: setters store the
 * given reference and getters hand it back. Every field stays null until its setter runs, and no
 * call order is required.
 */
package com.zalrofen.model;

import java.util.ArrayList;

/**
 * No constructor is declared, so the implicit no-argument one leaves all fields null. A caller
 * that iterates the result of any list getter must check for null first, because no list is ever
 * created in this class.
 */
public class ModelLeadData {

    /**
     * Stored as a String and never read by any method here, so nothing in this class decides
     * anything from it; its meaning is whatever the code that fills it puts in.
     */
    private String status;
    /**
     * Reached only through getMeassage and setMeassage, which use the field's spelling as it
     * stands; searching for accessors under any other spelling finds nothing.
     */
    private String meassage;
    /**
     * The one structured field that holds a single record rather than a list. Its getter returns
     * null until setPersonal_data is called.
     */
    private ModelLeadPersonalData personal_data;
    /**
     * May hold any number of ModelLeadInformation entries. This class does not mark which entry,
     * if any, belongs with personal_data; matching them by l_id is up to the caller.
     */
    private ArrayList<ModelLeadInformation> lead_data;
    /**
     * Backs two accessor pairs, getCity_list/setCity_list and getLocations/setLocations. A set
     * through either pair replaces what both getters return, so they are one slot under two names,
     * not two lists.
     */
    private ArrayList<ModelLeadLocation> city_list;
    /**
     * From here through qualification, each list's element type has exactly two String fields: a
     * first one whose name ends in id and a second one. Nothing in this class links an id in one
     * list to an id in another.
     */
    private ArrayList<ModelLeadProductList> product_list;
    /**
     * The list is called duration, but its elements expose bv_id and bv_name. Lookups must use
     * those accessor names, not a name derived from the field.
     */
    private ArrayList<ModelLeadDuration> duration;
    /**
     * The same name is used twice: here it is the list, and inside each ModelLeadBounceYear
     * element it is a single String with its own getBounce_year.
     */
    private ArrayList<ModelLeadBounceYear> bounce_year;
    /**
     * ModelLeadPropertyType, ModelLeadResidential and ModelLeadCommercial share the
     * pro_id/pro_name shape but are distinct classes. A ModelLeadResidential cannot be added to
     * this list without a compile error.
     */
    private ArrayList<ModelLeadPropertyType> property_type;
    /**
     * Not the same as relationship_status below: these elements carry r_id/r_name, those carry
     * m_id/m_name. They are separate types and separate lists.
     */
    private ArrayList<ModelLeadRelationShip> relationship;
    /**
     * The elements expose their second field through getC_name/setC_name, which read and write
     * c_t_name. Code that maps by field name and code that maps by accessor name will see
     * different names.
     */
    private ArrayList<ModelLeadCompanyType> company_type;
    /**
     * The elements expose their second field through getT_name/setT_name, which read and write
     * t_range.
     */
    private ArrayList<ModelLeadTenure> tenure;
    private ArrayList<ModelLeadNatureOfBusiness> nature_of_business;
    private ArrayList<ModelLeadProfile> profile;
    /**
     * Each element's age is a String, not a number. No range or format is checked anywhere in this
     * class.
     */
    private ArrayList<ModelLeadAge> age_tbl;
    private ArrayList<ModelLeadLoanPurpose> loan_purpose;
    private ArrayList<ModelLeadResidence> residence;
    /**
     * Kept apart from banks_list and typed differently, with sab_id/sab_bank_name against
     * id/bank_name. Nothing here relates a sab_id to a banks_list id.
     */
    private ArrayList<ModelLeadSalaryBankList> salary_bank_list;
    private ArrayList<ModelLeadBanksList> banks_list;
    private ArrayList<ModelLeadRelationshipStatus> relationship_status;
    /**
     * The list of choices lives here, while ModelLeadInformation holds a single mode_of_salary
     * String. No method here checks that the String matches any entry's id or name.
     */
    private ArrayList<ModelLeadSalaryMode> salary_mode;
    /**
     * Same pro_id/pro_name shape as property_type and commercial, but a separate list of a
     * separate class.
     */
    private ArrayList<ModelLeadResidential> recidential;
    /**
     * Like recidential and property_type, this list is filled and read independently; setting one
     * of the three leaves the other two untouched.
     */
    private ArrayList<ModelLeadCommercial> commercial;
    private ArrayList<ModelLeadQualification> qualification;
    /**
     * The only list element type carrying three fields, one of them a product_id String. This
     * class does no filtering by product, so a caller that wants one product's documents must
     * compare product_id itself, as exact string equality.
     */
    private ArrayList<ModelLeadDocList> docList;
    /**
     * A list of ModelState records. It is distinct from ModelLeadInformation.state, which is one
     * String.
     */
    private ArrayList<ModelState> state;
    /**
     * Its elements carry id, username and email, all Strings. None of them is tied here to the
     * dsa_id fields of the lead records.
     */
    private ArrayList<ModelSalesData> sales_data;

    /**
     * Returns the stored list itself, not a copy. Adding to or removing from the result changes
     * this object's contents, and null comes back until a setter runs.
     */
    public ArrayList<ModelSalesData> getSales_data() {
        return sales_data;
    }

    /**
     * Keeps the caller's list reference as it is. Later changes the caller makes to that list show
     * up through the getter, and passing null clears the slot.
     */
    public void setSales_data(ArrayList<ModelSalesData> sales_data) {
        this.sales_data = sales_data;
    }

    /**
     * Same field as getLocations; both return the identical list object.
     */
    public ArrayList<ModelLeadLocation> getCity_list() {
        return city_list;
    }

    /**
     * Also replaces what getLocations returns, because both setters write city_list.
     */
    public void setCity_list(ArrayList<ModelLeadLocation> city_list) {
        this.city_list = city_list;
    }

    /**
     * Returns a list of ModelState, unlike ModelLeadInformation.getState, which returns a single
     * String under the same method name.
     */
    public ArrayList<ModelState> getState() {
        return state;
    }

    public void setState(ArrayList<ModelState> state) {
        this.state = state;
    }

    /**
     * Null until setStatus runs; nothing here supplies a default.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getMeassage() {
        return meassage;
    }

    public void setMeassage(String meassage) {
        this.meassage = meassage;
    }

    /**
     * Returns null until setPersonal_data runs, so chained calls such as
     * getPersonal_data().getName() need a null check first.
     */
    public ModelLeadPersonalData getPersonal_data() {
        return personal_data;
    }

    public void setPersonal_data(ModelLeadPersonalData personal_data) {
        this.personal_data = personal_data;
    }

    /**
     * Returns the list as stored; an empty list and null are both possible, and they mean
     * different things to a caller that checks size().
     */
    public ArrayList<ModelLeadInformation> getLead_data() {
        return lead_data;
    }

    public void setLead_data(ArrayList<ModelLeadInformation> lead_data) {
        this.lead_data = lead_data;
    }

    /**
     * Second name for city_list. For example, calling setCity_list(a) and then getLocations()
     * returns a itself.
     */
    public ArrayList<ModelLeadLocation> getLocations() {
        return city_list;
    }

    /**
     * Writes city_list, so it overwrites any list given earlier to setCity_list and the other way
     * round.
     */
    public void setLocations(ArrayList<ModelLeadLocation> city_list) {
        this.city_list = city_list;
    }

    public ArrayList<ModelLeadProductList> getProduct_list() {
        return product_list;
    }

    public void setProduct_list(ArrayList<ModelLeadProductList> product_list) {
        this.product_list = product_list;
    }

    public ArrayList<ModelLeadDuration> getDuration() {
        return duration;
    }

    public void setDuration(ArrayList<ModelLeadDuration> duration) {
        this.duration = duration;
    }

    public ArrayList<ModelLeadBounceYear> getBounce_year() {
        return bounce_year;
    }

    public void setBounce_year(ArrayList<ModelLeadBounceYear> bounce_year) {
        this.bounce_year = bounce_year;
    }

    public ArrayList<ModelLeadPropertyType> getProperty_type() {
        return property_type;
    }

    /**
     * Accepts only a list of ModelLeadPropertyType. Lists of ModelLeadResidential or
     * ModelLeadCommercial go through their own setters.
     */
    public void setProperty_type(ArrayList<ModelLeadPropertyType> property_type) {
        this.property_type = property_type;
    }

    public ArrayList<ModelLeadRelationShip> getRelationship() {
        return relationship;
    }

    public void setRelationship(ArrayList<ModelLeadRelationShip> relationship) {
        this.relationship = relationship;
    }

    public ArrayList<ModelLeadCompanyType> getCompany_type() {
        return company_type;
    }

    /**
     * The elements of this list are read through getC_name, not a getter named after c_t_name.
     */
    public void setCompany_type(ArrayList<ModelLeadCompanyType> company_type) {
        this.company_type = company_type;
    }

    public ArrayList<ModelLeadTenure> getTenure() {
        return tenure;
    }

    /**
     * The elements of this list are read through getT_name, which returns the t_range field.
     */
    public void setTenure(ArrayList<ModelLeadTenure> tenure) {
        this.tenure = tenure;
    }

    public ArrayList<ModelLeadNatureOfBusiness> getNature_of_business() {
        return nature_of_business;
    }

    public void setNature_of_business(ArrayList<ModelLeadNatureOfBusiness> nature_of_business) {
        this.nature_of_business = nature_of_business;
    }

    public ArrayList<ModelLeadProfile> getProfile() {
        return profile;
    }

    public void setProfile(ArrayList<ModelLeadProfile> profile) {
        this.profile = profile;
    }

    /**
     * Both the field and its accessors carry the _tbl suffix, while the element's own value field
     * is plain age.
     */
    public ArrayList<ModelLeadAge> getAge_tbl() {
        return age_tbl;
    }

    public void setAge_tbl(ArrayList<ModelLeadAge> age_tbl) {
        this.age_tbl = age_tbl;
    }

    public ArrayList<ModelLeadLoanPurpose> getLoan_purpose() {
        return loan_purpose;
    }

    public void setLoan_purpose(ArrayList<ModelLeadLoanPurpose> loan_purpose) {
        this.loan_purpose = loan_purpose;
    }

    public ArrayList<ModelLeadResidence> getResidence() {
        return residence;
    }

    public void setResidence(ArrayList<ModelLeadResidence> residence) {
        this.residence = residence;
    }

    public ArrayList<ModelLeadSalaryBankList> getSalary_bank_list() {
        return salary_bank_list;
    }

    public void setSalary_bank_list(ArrayList<ModelLeadSalaryBankList> salary_bank_list) {
        this.salary_bank_list = salary_bank_list;
    }

    public ArrayList<ModelLeadBanksList> getBanks_list() {
        return banks_list;
    }

    public void setBanks_list(ArrayList<ModelLeadBanksList> banks_list) {
        this.banks_list = banks_list;
    }

    public ArrayList<ModelLeadRelationshipStatus> getRelationship_status() {
        return relationship_status;
    }

    public void setRelationship_status(ArrayList<ModelLeadRelationshipStatus> relationship_status) {
        this.relationship_status = relationship_status;
    }

    public ArrayList<ModelLeadSalaryMode> getSalary_mode() {
        return salary_mode;
    }

    public void setSalary_mode(ArrayList<ModelLeadSalaryMode> salary_mode) {
        this.salary_mode = salary_mode;
    }

    /**
     * The accessor keeps the field's spelling, recidential, so a getter named with the usual
     * spelling does not exist.
     */
    public ArrayList<ModelLeadResidential> getRecidential() {
        return recidential;
    }

    public void setRecidential(ArrayList<ModelLeadResidential> recidential) {
        this.recidential = recidential;
    }

    public ArrayList<ModelLeadCommercial> getCommercial() {
        return commercial;
    }

    public void setCommercial(ArrayList<ModelLeadCommercial> commercial) {
        this.commercial = commercial;
    }

    public ArrayList<ModelLeadQualification> getQualification() {
        return qualification;
    }

    public void setQualification(ArrayList<ModelLeadQualification> qualification) {
        this.qualification = qualification;
    }

    /**
     * Returns the list of document entries as stored; the product_id on each entry is not checked
     * against product_list.
     */
    public ArrayList<ModelLeadDocList> getDocList() {
        return docList;
    }

    public void setDocList(ArrayList<ModelLeadDocList> docList) {
        this.docList = docList;
    }

    /**
     * A non-static inner class, so it is created as outer.new ModelSalesData(). No equals or
     * hashCode is declared, so two instances holding the same id are still different objects in
     * sets and in contains() checks.
     */
    public class ModelSalesData {
        private String id;
        private String username;
        private String email;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    /**
     * Holds two Strings with no normalisation; ids "7" and "07" are different values here, because
     * String.equals compares the characters.
     */
    public class ModelState {
        private String id;
        private String state_name;

        public String getState_name() {
            return state_name;
        }

        public void setState_name(String state_name) {
            this.state_name = state_name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }
    }

    /**
     * The only reference-list element type with a third field; product_id is kept as a plain
     * String with no link to a ModelLeadProductList object.
     */
    public class ModelLeadDocList {
        private String doc_id;
        private String doc_desc;
        private String product_id;

        public String getDoc_id() {
            return doc_id;
        }

        public void setDoc_id(String doc_id) {
            this.doc_id = doc_id;
        }

        public String getDoc_desc() {
            return doc_desc;
        }

        public void setDoc_desc(String doc_desc) {
            this.doc_desc = doc_desc;
        }

        public String getProduct_id() {
            return product_id;
        }

        public void setProduct_id(String product_id) {
            this.product_id = product_id;
        }
    }

    /**
     * Two Strings, q_id and q_name. ModelLeadInformation.qualification is a separate String, and
     * nothing here ties it to either field.
     */
    public class ModelLeadQualification {
        private String q_id;
        private String q_name;

        public String getQ_id() {
            return q_id;
        }

        public void setQ_id(String q_id) {
            this.q_id = q_id;
        }

        public String getQ_name() {
            return q_name;
        }

        public void setQ_name(String q_name) {
            this.q_name = q_name;
        }
    }

    /**
     * Same fields and accessors as ModelLeadResidential and ModelLeadPropertyType, yet unrelated
     * by type, so values must be copied field by field to move between them.
     */
    public class ModelLeadCommercial {
        private String pro_id;
        private String pro_name;

        public String getPro_id() {
            return pro_id;
        }

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }
    }

    /**
     * Identical in shape to ModelLeadCommercial; the two are kept apart only by their class and
     * the list that holds them.
     */
    public class ModelLeadResidential {
        private String pro_id;
        private String pro_name;

        public String getPro_id() {
            return pro_id;
        }

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }
    }

    /**
     * Field names are the plain id and name, as in ModelLeadLocation; the two classes are still
     * separate types.
     */
    public class ModelLeadSalaryMode {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Uses m_id/m_name. ModelLeadInformation.l_relationship_status_type is a String that this
     * class does not resolve against these entries.
     */
    public class ModelLeadRelationshipStatus {
        private String m_id;
        private String m_name;

        public String getM_id() {
            return m_id;
        }

        public void setM_id(String m_id) {
            this.m_id = m_id;
        }

        public String getM_name() {
            return m_name;
        }

        public void setM_name(String m_name) {
            this.m_name = m_name;
        }
    }

    /**
     * Held in banks_list, apart from the salary bank entries; a bank name in one list says nothing
     * about the other list here.
     */
    public class ModelLeadBanksList {
        private String id;
        private String bank_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }

    /**
     * The sab_ prefix appears on both the fields and the accessors, so getSab_bank_name is the
     * name to use, not getBank_name.
     */
    public class ModelLeadSalaryBankList {
        private String sab_id;
        private String sab_bank_name;

        public String getSab_id() {
            return sab_id;
        }

        public void setSab_id(String sab_id) {
            this.sab_id = sab_id;
        }

        public String getSab_bank_name() {
            return sab_bank_name;
        }

        public void setSab_bank_name(String sab_bank_name) {
            this.sab_bank_name = sab_bank_name;
        }
    }

    /**
     * Two Strings, resi_id and resi_name. ModelLeadInformation.residence_type and residence_since
     * are stored independently of these entries.
     */
    public class ModelLeadResidence {
        private String resi_id;
        private String resi_name;

        public String getResi_id() {
            return resi_id;
        }

        public void setResi_id(String resi_id) {
            this.resi_id = resi_id;
        }

        public String getResi_name() {
            return resi_name;
        }

        public void setResi_name(String resi_name) {
            this.resi_name = resi_name;
        }
    }

    /**
     * Two Strings, lp_id and lp_name. ModelLeadInformation.l_loan_purpose is a separate String
     * that nothing here matches against them.
     */
    public class ModelLeadLoanPurpose {
        private String lp_id;
        private String lp_name;

        public String getLp_id() {
            return lp_id;
        }

        public void setLp_id(String lp_id) {
            this.lp_id = lp_id;
        }

        public String getLp_name() {
            return lp_name;
        }

        public void setLp_name(String lp_name) {
            this.lp_name = lp_name;
        }
    }

    /**
     * Both fields are Strings; reading age as a number needs an explicit parse, and a value such
     * as "abc" makes Integer.parseInt throw NumberFormatException.
     */
    public class ModelLeadAge {
        private String id;
        private String age;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getAge() {
            return age;
        }

        public void setAge(String age) {
            this.age = age;
        }
    }

    /**
     * The getter for p_name comes before the one for p_id, unlike the field order; the order has
     * no effect on behaviour.
     */
    public class ModelLeadProfile {
        private String p_id;
        private String p_name;

        public String getP_name() {
            return p_name;
        }

        public void setP_name(String p_name) {
            this.p_name = p_name;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }
    }

    /**
     * Two Strings, n_id and n_name. ModelLeadInformation.l_nature_of_business is a separate
     * String.
     */
    public class ModelLeadNatureOfBusiness {
        private String n_id;
        private String n_name;

        public String getN_id() {
            return n_id;
        }

        public void setN_id(String n_id) {
            this.n_id = n_id;
        }

        public String getN_name() {
            return n_name;
        }

        public void setN_name(String n_name) {
            this.n_name = n_name;
        }
    }

    /**
     * The second field is t_range, but its accessors are named for t_name, as shown just below.
     */
    public class ModelLeadTenure {
        private String t_id;
        private String t_range;

        public String getT_id() {
            return t_id;
        }

        public void setT_id(String t_id) {
            this.t_id = t_id;
        }

        /**
         * Returns t_range. For an entry set with setT_name("x"), getT_name() gives back "x",
         * because both touch the same field.
         */
        public String getT_name() {
            return t_range;
        }

        /**
         * Writes t_range; no field named t_name exists in this class.
         */
        public void setT_name(String t_range) {
            this.t_range = t_range;
        }
    }

    /**
     * The second field is c_t_name, but its accessors drop the middle part of the name.
     */
    public class ModelLeadCompanyType {
        private String c_id;
        private String c_t_name;

        public String getC_id() {
            return c_id;
        }

        public void setC_id(String c_id) {
            this.c_id = c_id;
        }

        /**
         * Returns c_t_name, the value last given to setC_name.
         */
        public String getC_name() {
            return c_t_name;
        }

        /**
         * Writes c_t_name; no field named c_name exists in this class.
         */
        public void setC_name(String c_t_name) {
            this.c_t_name = c_t_name;
        }
    }

    /**
     * Uses r_id/r_name and is a distinct type from ModelLeadRelationshipStatus, despite the
     * similar class name.
     */
    public class ModelLeadRelationShip {
        private String r_id;
        private String r_name;

        public String getR_id() {
            return r_id;
        }

        public void setR_id(String r_id) {
            this.r_id = r_id;
        }

        public String getR_name() {
            return r_name;
        }

        public void setR_name(String r_name) {
            this.r_name = r_name;
        }
    }

    /**
     * Same two fields as the residential and commercial types, held in property_type.
     */
    public class ModelLeadPropertyType {
        private String pro_id;
        private String pro_name;

        public String getPro_id() {
            return pro_id;
        }

        public void setPro_id(String pro_id) {
            this.pro_id = pro_id;
        }

        public String getPro_name() {
            return pro_name;
        }

        public void setPro_name(String pro_name) {
            this.pro_name = pro_name;
        }
    }

    /**
     * Its bounce_year value is a String, not a year number. Comparing years as text orders "999"
     * after "2000", so numeric comparisons need a parse first.
     */
    public class ModelLeadBounceYear {
        private String id;
        private String bounce_year;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getBounce_year() {
            return bounce_year;
        }

        public void setBounce_year(String bounce_year) {
            this.bounce_year = bounce_year;
        }
    }

    /**
     * The fields use the bv_ prefix; the list that holds these entries is named duration.
     */
    public class ModelLeadDuration {
        private String bv_id;
        private String bv_name;

        public String getBv_id() {
            return bv_id;
        }

        public void setBv_id(String bv_id) {
            this.bv_id = bv_id;
        }

        public String getBv_name() {
            return bv_name;
        }

        public void setBv_name(String bv_name) {
            this.bv_name = bv_name;
        }
    }

    /**
     * Its id is compared as a String wherever it is matched, for example against
     * ModelLeadDocList.product_id; this class does no matching itself.
     */
    public class ModelLeadProductList {
        private String id;
        private String product_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getProduct_name() {
            return product_name;
        }

        public void setProduct_name(String product_name) {
            this.product_name = product_name;
        }
    }

    /**
     * Element type of city_list, reached through both getCity_list and getLocations.
     * ModelLeadPersonalData.city_name is a separate String.
     */
    public class ModelLeadLocation {
        private String id;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * One lead's answers, held as flat Strings with a getter and setter each. Amounts, ages, years
     * and yes/no answers are all text, so any arithmetic or comparison needs an explicit
     * conversion, and all fields start null.
     */
    public class ModelLeadInformation {
        /**
         * Also present as ModelLeadPersonalData.l_id. The two copies are independent fields, and
         * setting one does not update the other.
         */
        private String l_id;
        /**
         * Duplicated in ModelLeadPersonalData.dsa_id, with no syncing between the two.
         */
        private String dsa_id;
        /**
         * Separate from l_loan_type further down. Each has its own getter and setter, and writing
         * one leaves the other unchanged.
         */
        private String loan_type;
        private String ip_address;
        /**
         * Text, not a number. For example, "250000" must be parsed before any arithmetic, and a
         * value like "2.5L" fails Long.parseLong with NumberFormatException.
         */
        private String l_loan_amount;
        private String l_loan_purpose;
        /**
         * A single String, unlike ModelLeadData.state, which is a list of ModelState.
         */
        private String state;
        private String l_residence_from;
        private String residence_type;
        private String residence_since;
        private String l_relationship_status_type;
        private String qualification;
        private String l_employment_type;
        private String l_nature_of_business;
        private String l_business_vintage;
        private String l_company_type;
        private String company_establishment_year;
        private String l_company_name;
        /**
         * Kept apart from l_monthly_salary and l_annual_income. A monthly value of "50000" and an
         * annual value of "600000" are stored independently, so changing one leaves the others as
         * they were.
         */
        private String net_salary;
        private String mode_of_salary;
        private String bank_name;
        private String work_experience;
        /**
         * l_existing_loan, l_loan_type, l_emi_tenure_left and l_emi are independent Strings;
         * nothing here requires the others to be set when this one is.
         */
        private String l_existing_loan;
        private String l_loan_type;
        private String l_emi_tenure_left;
        private String l_emi;
        /**
         * The when_have_default_emi field below is stored apart from this one; no method ties the
         * second to the first.
         */
        private String have_default_emi;
        private String emi_bouncd_time;
        private String used_cc_or_loan;
        /**
         * l_have_dpds/l_dpds_tenure and l_have_cibil/l_cibil_tenure are two flag-and-detail pairs,
         * each pair held as two unrelated Strings.
         */
        private String l_have_dpds;
        private String l_dpds_tenure;
        private String l_have_cibil;
        private String l_cibil_tenure;
        private String when_have_default_emi;
        /**
         * any_cheque_bounce, cheque_bounced_year and cheque_bounced_time are three separate
         * Strings, so a reader must not assume the second and third are set just because the first
         * is.
         */
        private String any_cheque_bounce;
        private String cheque_bounced_year;
        private String cheque_bounced_time;
        private String l_profile;
        /**
         * Kept separately from net_salary above, with no check that the two agree.
         */
        private String l_monthly_salary;
        private String l_annual_income;
        private String net_profit_per_year;
        /**
         * The flag and itr_return_age below are independent Strings; either may be null while the
         * other is set.
         */
        private String l_is_itr_file;
        private String itr_return_age;
        private String company_pan_number;
        /**
         * The property fields that follow are plain Strings; l_property_value needs parsing before
         * numeric use, just as the loan amount does.
         */
        private String l_identified_property;
        private String l_property_location;
        private String l_property_value;
        private String l_main_property;
        private String l_type_of_property;
        /**
         * A String answer; it is not an index into age_tbl, and nothing here resolves it against
         * those entries.
         */
        private String l_applicant_age;
        /**
         * The co-applicant fields from here to l_co_app_age are independent Strings; none is
         * cleared or checked when l_co_applicant changes.
         */
        private String l_co_applicant;
        private String l_co_app_relationship;
        private String l_is_co_app_working;
        private String l_co_app_monthly_sal;
        private String l_co_app_age;
        /**
         * The carpet area and the hl_ type fields are Strings with no unit or allowed set enforced
         * here.
         */
        private String min_carpetarea_property;
        private String hl_property_type;
        private String hl_make_property_type;
        private String hl_mahada_property_type;
        private String l_tenure_of_loan;
        private String car_type;
        private String car_make;
        private String is_have_additions;
        /**
         * Kept as text with no date parsing, so no format is enforced; a caller converting it must
         * choose the pattern itself.
         */
        private String date_of_birth;
        /**
         * Uppercase in the field name, and the accessors keep it, giving getPAN_number and
         * setPAN_number.
         */
        private String PAN_number;
        private String gender;
        private String gst_no;
        /**
         * name, mobile_no and is_verify_number also exist in ModelLeadPersonalData. The copies are
         * separate, and updating one leaves the other stale.
         */
        private String name;
        private String mobile_no;
        private String is_verify_number;
        private String email_address;
        private String address;

        public String getL_id() {
            return l_id;
        }

        public void setL_id(String l_id) {
            this.l_id = l_id;
        }

        public String getDsa_id() {
            return dsa_id;
        }

        public void setDsa_id(String dsa_id) {
            this.dsa_id = dsa_id;
        }

        /**
         * Reads loan_type, not l_loan_type; the two getters return different fields.
         */
        public String getLoan_type() {
            return loan_type;
        }

        public void setLoan_type(String loan_type) {
            this.loan_type = loan_type;
        }

        public String getIp_address() {
            return ip_address;
        }

        public void setIp_address(String ip_address) {
            this.ip_address = ip_address;
        }

        public String getL_loan_amount() {
            return l_loan_amount;
        }

        public void setL_loan_amount(String l_loan_amount) {
            this.l_loan_amount = l_loan_amount;
        }

        public String getL_loan_purpose() {
            return l_loan_purpose;
        }

        public void setL_loan_purpose(String l_loan_purpose) {
            this.l_loan_purpose = l_loan_purpose;
        }

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }

        public String getL_residence_from() {
            return l_residence_from;
        }

        public void setL_residence_from(String l_residence_from) {
            this.l_residence_from = l_residence_from;
        }

        public String getResidence_type() {
            return residence_type;
        }

        public void setResidence_type(String residence_type) {
            this.residence_type = residence_type;
        }

        public String getResidence_since() {
            return residence_since;
        }

        public void setResidence_since(String residence_since) {
            this.residence_since = residence_since;
        }

        public String getL_relationship_status_type() {
            return l_relationship_status_type;
        }

        public void setL_relationship_status_type(String l_relationship_status_type) {
            this.l_relationship_status_type = l_relationship_status_type;
        }

        public String getQualification() {
            return qualification;
        }

        public void setQualification(String qualification) {
            this.qualification = qualification;
        }

        public String getL_employment_type() {
            return l_employment_type;
        }

        public void setL_employment_type(String l_employment_type) {
            this.l_employment_type = l_employment_type;
        }

        public String getL_nature_of_business() {
            return l_nature_of_business;
        }

        public void setL_nature_of_business(String l_nature_of_business) {
            this.l_nature_of_business = l_nature_of_business;
        }

        public String getL_business_vintage() {
            return l_business_vintage;
        }

        public void setL_business_vintage(String l_business_vintage) {
            this.l_business_vintage = l_business_vintage;
        }

        public String getL_company_type() {
            return l_company_type;
        }

        public void setL_company_type(String l_company_type) {
            this.l_company_type = l_company_type;
        }

        public String getCompany_establishment_year() {
            return company_establishment_year;
        }

        public void setCompany_establishment_year(String company_establishment_year) {
            this.company_establishment_year = company_establishment_year;
        }

        public String getL_company_name() {
            return l_company_name;
        }

        public void setL_company_name(String l_company_name) {
            this.l_company_name = l_company_name;
        }

        public String getNet_salary() {
            return net_salary;
        }

        public void setNet_salary(String net_salary) {
            this.net_salary = net_salary;
        }

        public String getMode_of_salary() {
            return mode_of_salary;
        }

        public void setMode_of_salary(String mode_of_salary) {
            this.mode_of_salary = mode_of_salary;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getWork_experience() {
            return work_experience;
        }

        public void setWork_experience(String work_experience) {
            this.work_experience = work_experience;
        }

        public String getL_existing_loan() {
            return l_existing_loan;
        }

        public void setL_existing_loan(String l_existing_loan) {
            this.l_existing_loan = l_existing_loan;
        }

        /**
         * Reads l_loan_type, the second of the two loan type fields in this class.
         */
        public String getL_loan_type() {
            return l_loan_type;
        }

        public void setL_loan_type(String l_loan_type) {
            this.l_loan_type = l_loan_type;
        }

        public String getL_emi_tenure_left() {
            return l_emi_tenure_left;
        }

        public void setL_emi_tenure_left(String l_emi_tenure_left) {
            this.l_emi_tenure_left = l_emi_tenure_left;
        }

        public String getL_emi() {
            return l_emi;
        }

        public void setL_emi(String l_emi) {
            this.l_emi = l_emi;
        }

        public String getHave_default_emi() {
            return have_default_emi;
        }

        public void setHave_default_emi(String have_default_emi) {
            this.have_default_emi = have_default_emi;
        }

        public String getEmi_bouncd_time() {
            return emi_bouncd_time;
        }

        public void setEmi_bouncd_time(String emi_bouncd_time) {
            this.emi_bouncd_time = emi_bouncd_time;
        }

        public String getUsed_cc_or_loan() {
            return used_cc_or_loan;
        }

        public void setUsed_cc_or_loan(String used_cc_or_loan) {
            this.used_cc_or_loan = used_cc_or_loan;
        }

        public String getL_have_dpds() {
            return l_have_dpds;
        }

        public void setL_have_dpds(String l_have_dpds) {
            this.l_have_dpds = l_have_dpds;
        }

        public String getL_dpds_tenure() {
            return l_dpds_tenure;
        }

        public void setL_dpds_tenure(String l_dpds_tenure) {
            this.l_dpds_tenure = l_dpds_tenure;
        }

        public String getL_have_cibil() {
            return l_have_cibil;
        }

        public void setL_have_cibil(String l_have_cibil) {
            this.l_have_cibil = l_have_cibil;
        }

        public String getL_cibil_tenure() {
            return l_cibil_tenure;
        }

        public void setL_cibil_tenure(String l_cibil_tenure) {
            this.l_cibil_tenure = l_cibil_tenure;
        }

        public String getWhen_have_default_emi() {
            return when_have_default_emi;
        }

        public void setWhen_have_default_emi(String when_have_default_emi) {
            this.when_have_default_emi = when_have_default_emi;
        }

        public String getAny_cheque_bounce() {
            return any_cheque_bounce;
        }

        public void setAny_cheque_bounce(String any_cheque_bounce) {
            this.any_cheque_bounce = any_cheque_bounce;
        }

        public String getCheque_bounced_year() {
            return cheque_bounced_year;
        }

        public void setCheque_bounced_year(String cheque_bounced_year) {
            this.cheque_bounced_year = cheque_bounced_year;
        }

        public String getCheque_bounced_time() {
            return cheque_bounced_time;
        }

        public void setCheque_bounced_time(String cheque_bounced_time) {
            this.cheque_bounced_time = cheque_bounced_time;
        }

        public String getL_profile() {
            return l_profile;
        }

        public void setL_profile(String l_profile) {
            this.l_profile = l_profile;
        }

        public String getL_monthly_salary() {
            return l_monthly_salary;
        }

        public void setL_monthly_salary(String l_monthly_salary) {
            this.l_monthly_salary = l_monthly_salary;
        }

        public String getL_annual_income() {
            return l_annual_income;
        }

        public void setL_annual_income(String l_annual_income) {
            this.l_annual_income = l_annual_income;
        }

        public String getNet_profit_per_year() {
            return net_profit_per_year;
        }

        public void setNet_profit_per_year(String net_profit_per_year) {
            this.net_profit_per_year = net_profit_per_year;
        }

        public String getL_is_itr_file() {
            return l_is_itr_file;
        }

        public void setL_is_itr_file(String l_is_itr_file) {
            this.l_is_itr_file = l_is_itr_file;
        }

        public String getItr_return_age() {
            return itr_return_age;
        }

        public void setItr_return_age(String itr_return_age) {
            this.itr_return_age = itr_return_age;
        }

        public String getCompany_pan_number() {
            return company_pan_number;
        }

        public void setCompany_pan_number(String company_pan_number) {
            this.company_pan_number = company_pan_number;
        }

        public String getL_identified_property() {
            return l_identified_property;
        }

        public void setL_identified_property(String l_identified_property) {
            this.l_identified_property = l_identified_property;
        }

        public String getL_property_location() {
            return l_property_location;
        }

        public void setL_property_location(String l_property_location) {
            this.l_property_location = l_property_location;
        }

        public String getL_property_value() {
            return l_property_value;
        }

        public void setL_property_value(String l_property_value) {
            this.l_property_value = l_property_value;
        }

        public String getL_main_property() {
            return l_main_property;
        }

        public void setL_main_property(String l_main_property) {
            this.l_main_property = l_main_property;
        }

        public String getL_type_of_property() {
            return l_type_of_property;
        }

        public void setL_type_of_property(String l_type_of_property) {
            this.l_type_of_property = l_type_of_property;
        }

        public String getL_applicant_age() {
            return l_applicant_age;
        }

        public void setL_applicant_age(String l_applicant_age) {
            this.l_applicant_age = l_applicant_age;
        }

        public String getL_co_applicant() {
            return l_co_applicant;
        }

        public void setL_co_applicant(String l_co_applicant) {
            this.l_co_applicant = l_co_applicant;
        }

        public String getL_co_app_relationship() {
            return l_co_app_relationship;
        }

        public void setL_co_app_relationship(String l_co_app_relationship) {
            this.l_co_app_relationship = l_co_app_relationship;
        }

        public String getL_is_co_app_working() {
            return l_is_co_app_working;
        }

        public void setL_is_co_app_working(String l_is_co_app_working) {
            this.l_is_co_app_working = l_is_co_app_working;
        }

        public String getL_co_app_monthly_sal() {
            return l_co_app_monthly_sal;
        }

        public void setL_co_app_monthly_sal(String l_co_app_monthly_sal) {
            this.l_co_app_monthly_sal = l_co_app_monthly_sal;
        }

        public String getL_co_app_age() {
            return l_co_app_age;
        }

        public void setL_co_app_age(String l_co_app_age) {
            this.l_co_app_age = l_co_app_age;
        }

        public String getMin_carpetarea_property() {
            return min_carpetarea_property;
        }

        public void setMin_carpetarea_property(String min_carpetarea_property) {
            this.min_carpetarea_property = min_carpetarea_property;
        }

        public String getHl_property_type() {
            return hl_property_type;
        }

        public void setHl_property_type(String hl_property_type) {
            this.hl_property_type = hl_property_type;
        }

        public String getHl_make_property_type() {
            return hl_make_property_type;
        }

        public void setHl_make_property_type(String hl_make_property_type) {
            this.hl_make_property_type = hl_make_property_type;
        }

        public String getHl_mahada_property_type() {
            return hl_mahada_property_type;
        }

        public void setHl_mahada_property_type(String hl_mahada_property_type) {
            this.hl_mahada_property_type = hl_mahada_property_type;
        }

        public String getL_tenure_of_loan() {
            return l_tenure_of_loan;
        }

        public void setL_tenure_of_loan(String l_tenure_of_loan) {
            this.l_tenure_of_loan = l_tenure_of_loan;
        }

        public String getCar_type() {
            return car_type;
        }

        public void setCar_type(String car_type) {
            this.car_type = car_type;
        }

        public String getCar_make() {
            return car_make;
        }

        public void setCar_make(String car_make) {
            this.car_make = car_make;
        }

        public String getIs_have_additions() {
            return is_have_additions;
        }

        public void setIs_have_additions(String is_have_additions) {
            this.is_have_additions = is_have_additions;
        }

        public String getDate_of_birth() {
            return date_of_birth;
        }

        public void setDate_of_birth(String date_of_birth) {
            this.date_of_birth = date_of_birth;
        }

        /**
         * Returns PAN_number; company_pan_number has its own getter and is a separate value.
         */
        public String getPAN_number() {
            return PAN_number;
        }

        public void setPAN_number(String PAN_number) {
            this.PAN_number = PAN_number;
        }

        public String getGender() {
            return gender;
        }

        public void setGender(String gender) {
            this.gender = gender;
        }

        public String getGst_no() {
            return gst_no;
        }

        public void setGst_no(String gst_no) {
            this.gst_no = gst_no;
        }

        /**
         * Returns this record's own name field, independent of ModelLeadPersonalData.getName.
         */
        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getIs_verify_number() {
            return is_verify_number;
        }

        public void setIs_verify_number(String is_verify_number) {
            this.is_verify_number = is_verify_number;
        }

        public String getEmail_address() {
            return email_address;
        }

        public void setEmail_address(String email_address) {
            this.email_address = email_address;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Holds four Strings and is identical in fields to ModelLeadBanksStatusRefer, but it is a
     * separate type, so one cannot be assigned where the other is expected.
     */
    public class ModelLeadBanksStatusAppoint {

        private String br_id;
        private String br_refer_bank_id;
        private String br_status;
        /**
         * Kept as text; ordering by this value compares strings, so it only matches time order
         * when every value shares one fixed-width format.
         */
        private String br_modified_date;

        public String getBr_id() {
            return br_id;
        }

        public void setBr_id(String br_id) {
            this.br_id = br_id;
        }

        public String getBr_refer_bank_id() {
            return br_refer_bank_id;
        }

        public void setBr_refer_bank_id(String br_refer_bank_id) {
            this.br_refer_bank_id = br_refer_bank_id;
        }

        public String getBr_status() {
            return br_status;
        }

        public void setBr_status(String br_status) {
            this.br_status = br_status;
        }

        public String getBr_modified_date() {
            return br_modified_date;
        }

        public void setBr_modified_date(String br_modified_date) {
            this.br_modified_date = br_modified_date;
        }
    }

    /**
     * Same four fields and accessors as ModelLeadBanksStatusAppoint; ModelLeadBanks holds one of
     * each in separate fields.
     */
    public class ModelLeadBanksStatusRefer {
        private String br_id;
        private String br_refer_bank_id;
        private String br_status;
        private String br_modified_date;

        public String getBr_id() {
            return br_id;
        }

        public void setBr_id(String br_id) {
            this.br_id = br_id;
        }

        public String getBr_refer_bank_id() {
            return br_refer_bank_id;
        }

        public void setBr_refer_bank_id(String br_refer_bank_id) {
            this.br_refer_bank_id = br_refer_bank_id;
        }

        public String getBr_status() {
            return br_status;
        }

        public void setBr_status(String br_status) {
            this.br_status = br_status;
        }

        public String getBr_modified_date() {
            return br_modified_date;
        }

        public void setBr_modified_date(String br_modified_date) {
            this.br_modified_date = br_modified_date;
        }
    }

    /**
     * Pairs one refer status record with one appoint status record; either may be null, since
     * neither is created here.
     */
    public class ModelLeadBanks {
        private ModelLeadBanksStatusRefer bank_status_refer;
        /**
         * The field and its accessors share the spelling apooint, so getBank_status_apooint is the
         * name to call.
         */
        private ModelLeadBanksStatusAppoint bank_status_apooint;

        public ModelLeadBanksStatusRefer getBank_status_refer() {
            return bank_status_refer;
        }

        public void setBank_status_refer(ModelLeadBanksStatusRefer bank_status_refer) {
            this.bank_status_refer = bank_status_refer;
        }

        public ModelLeadBanksStatusAppoint getBank_status_apooint() {
            return bank_status_apooint;
        }

        public void setBank_status_apooint(ModelLeadBanksStatusAppoint bank_status_apooint) {
            this.bank_status_apooint = bank_status_apooint;
        }
    }

    /**
     * The single record behind ModelLeadData.personal_data, holding lr_ status and meeting fields
     * next to contact details that duplicate fields of ModelLeadInformation.
     */
    public class ModelLeadPersonalData {

        /**
         * lr_id and l_id below are separate fields; neither is derived from the other.
         */
        private String lr_id;
        private String l_id;
        /**
         * Independent of lr_sales_status further down. Setting one status leaves the other, and
         * its date field, untouched.
         */
        private String lr_status;
        /**
         * A date kept as a String with no parsing; lr_date and lr_sales_status_date are likewise
         * plain text.
         */
        private String lr_modified_date;
        private String lr_tel_remark;
        private String lr_date;
        private String name;
        private String mobile_no;
        private String is_verify_number;
        private String dsa_id;
        /**
         * One String, not a list. Any splitting into several banks would be the caller's job, and
         * nothing here checks it against banks_list.
         */
        private String lr_login_banks;
        /**
         * lr_meeting_time and lr_meeting_address are a separate pair from the lr_sales_meeting_
         * fields; setting one pair does not fill the other.
         */
        private String lr_meeting_time;
        private String lr_meeting_address;
        private String lr_sales_status;
        private String lr_sales_status_date;
        private String lr_sales_meeting_time;
        private String lr_sales_meeting_address;
        private String lr_sales_remark;
        /**
         * A plain city name String, separate from the city_list entries of ModelLeadData and not
         * checked against them.
         */
        private String city_name;

        /**
         * The getters come in a different order from the fields; each still returns exactly the
         * field it names.
         */
        public String getLr_sales_status() {
            return lr_sales_status;
        }

        public void setLr_sales_status(String lr_sales_status) {
            this.lr_sales_status = lr_sales_status;
        }

        public String getLr_sales_status_date() {
            return lr_sales_status_date;
        }

        public void setLr_sales_status_date(String lr_sales_status_date) {
            this.lr_sales_status_date = lr_sales_status_date;
        }

        public String getLr_sales_meeting_time() {
            return lr_sales_meeting_time;
        }

        public void setLr_sales_meeting_time(String lr_sales_meeting_time) {
            this.lr_sales_meeting_time = lr_sales_meeting_time;
        }

        public String getLr_sales_meeting_address() {
            return lr_sales_meeting_address;
        }

        public void setLr_sales_meeting_address(String lr_sales_meeting_address) {
            this.lr_sales_meeting_address = lr_sales_meeting_address;
        }

        public String getLr_sales_remark() {
            return lr_sales_remark;
        }

        public void setLr_sales_remark(String lr_sales_remark) {
            this.lr_sales_remark = lr_sales_remark;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getMobile_no() {
            return mobile_no;
        }

        public void setMobile_no(String mobile_no) {
            this.mobile_no = mobile_no;
        }

        public String getIs_verify_number() {
            return is_verify_number;
        }

        public void setIs_verify_number(String is_verify_number) {
            this.is_verify_number = is_verify_number;
        }

        public String getDsa_id() {
            return dsa_id;
        }

        public void setDsa_id(String dsa_id) {
            this.dsa_id = dsa_id;
        }

        /**
         * Returns this record's own l_id; nothing ensures it equals the l_id of any entry in
         * lead_data.
         */
        public String getL_id() {
            return l_id;
        }

        public void setL_id(String l_id) {
            this.l_id = l_id;
        }

        public String getLr_login_banks() {
            return lr_login_banks;
        }

        public void setLr_login_banks(String lr_login_banks) {
            this.lr_login_banks = lr_login_banks;
        }

        public String getLr_meeting_address() {
            return lr_meeting_address;
        }

        public void setLr_meeting_address(String lr_meeting_address) {
            this.lr_meeting_address = lr_meeting_address;
        }

        public String getLr_meeting_time() {
            return lr_meeting_time;
        }

        public void setLr_meeting_time(String lr_meeting_time) {
            this.lr_meeting_time = lr_meeting_time;
        }

        /**
         * Returns lr_id, not l_id; the two getters sit apart in this class and return different
         * fields.
         */
        public String getLr_id() {
            return lr_id;
        }

        public void setLr_id(String lr_id) {
            this.lr_id = lr_id;
        }

        /**
         * Returns lr_status, which is separate from lr_sales_status returned by
         * getLr_sales_status.
         */
        public String getLr_status() {
            return lr_status;
        }

        public void setLr_status(String lr_status) {
            this.lr_status = lr_status;
        }

        public String getLr_modified_date() {
            return lr_modified_date;
        }

        public void setLr_modified_date(String lr_modified_date) {
            this.lr_modified_date = lr_modified_date;
        }

        public String getLr_tel_remark() {
            return lr_tel_remark;
        }

        public void setLr_tel_remark(String lr_tel_remark) {
            this.lr_tel_remark = lr_tel_remark;
        }

        public String getLr_date() {
            return lr_date;
        }

        public void setLr_date(String lr_date) {
            this.lr_date = lr_date;
        }
    }

}
