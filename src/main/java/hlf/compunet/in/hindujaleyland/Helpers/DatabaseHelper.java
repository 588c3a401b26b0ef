/*
 * Defines the on-device SQLite schema for contracts, customers, statements of account, repayment
 * schedules, foreclosure requests, queries, FAQs, offers, receipts and deposit slips, and one
 * shared helper that creates those tables and offers generic read, count, insert, update and
 * delete calls keyed by table name. onCreate runs all nineteen CREATE TABLE IF NOT EXISTS
 * statements; onUpgrade drops the same nineteen tables and calls onCreate, so raising
 * DATABASE_VERSION discards every stored row. Callers get the shared object from getInstance and
 * pass a table name with maps of column name to string value. The map-based insert and update
 * methods empty the maps they are given. Cursors are returned open for the caller to close.
 */
package hlf.compunet.in.hindujaleyland.Helpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Extending SQLiteOpenHelper means the database file is opened lazily: onCreate runs on the first
 * getReadableDatabase or getWritableDatabase call against a device with no database, and onUpgrade
 * runs on that first call when the stored version is lower than DATABASE_VERSION.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Static, so it holds the context from the most recent constructor call and is shared by every
	 * instance of this class.
	 */
	private static Context mContext = null;

    /**
     * Null until the first getInstance call; after that getInstance hands back this same object
     * whatever context it is given.
     */
    private static DatabaseHelper dbInstance        =   null;
	// Database Version
	private static final int DATABASE_VERSION = 65;

	// Database Name
	public static final String DATABASE_NAME = "hlfCustmobile";

	/**
	 * These names appear both in the CREATE strings and in the DROP list of onUpgrade. Because
	 * onCreate only runs on a new database or through onUpgrade, renaming a table here without
	 * raising DATABASE_VERSION leaves existing installs without the renamed table.
	 */
	public static final String TABLE_CONTRACT_DATA = "tblContractData";
	public static final String TABLE_CUSTOMER_DATA = "tblMasCustomer";
	public static final String TABLE_SOA_DATA = "tblFinanceTransaction";
    public static final String TABLE_SOANEW_DATA = "tblNewFinanceTransaction";
	public static final String TABLE_MASTERS_CHECK = "tblMastersCheck";
    public static final String TABLE_REPAYMENT_DATA = "tblRepaymentSchedule";
    public static final String TABLE_MAS_VALIDATION_TYPE = "tblMasValidationType";
    public static final String TABLE_REQUEST_FORECLOSURE = "tblRequestForeClosure";
    public static final String TABLE_REQUEST_OUTSTANDING_AMOUNT = "tblFCOutstandingData";
    public static final String TABLE_MAS_QUERY = "tblMasterQuery";
    public static final String TABLE_QUERIES = "tblQueries";
    public static final String TABLE_FQA = "tblFAQs";
    public static final String TABLE_HLF_ADDRESSBOOK = "tblHlfAddressBook";
    public static final String TABLE_DENOMINATIONS = "tblDenominations";
    public static final String TABLE_OFFERS = "tblOffers";
    public static final String TABLE_OFFER_MASTER = "tblMasterOffer";
    public static final String TABLE_DATA_PUSHED_RECEIPT = "tblDataPushedReceipt";
    public static final String TABLE_CUSTOMER_DCS = "tblDcsData";
    public static final String TABLE_RECEIPT_SERIES = "tblReceiptSeries";

	// Table Columns names Customer Master
    public static final String KEY_CUSTOMER_ID = "cus_ID";
    /**
     * Column names are also the keys callers put in the maps for getData, insert and update. The
     * map-based inserts drop any key that is not a column of the target table, so a misspelt key
     * here loses that value with no error.
     */
    public static final String KEY_CUSTOMER_CODE= "cus_CustomerCode";
    public static final String KEY_CUSTOMER_INITIAL= "cus_Initial";
    public static final String KEY_CUSTOMER_NAME ="cus_Name";
    public static final String KEY_CUSTOMER_FATHER_INIIAL="cus_FatherInitial";
    public static final String KEY_CUSTOMER_FATHER_NAME="cus_FatherName";
    public static final String KEY_CUSTOMER_MOTHER_INITIAL="cus_MotherInitial";
    public static final String KEY_CUSTOMER_MOTHER_NAME="cus_MotherName";
    public static final String KEY_CUSTOMER_NATIONALITY="cus_Nationality";
    public static final String KEY_CUSTOMER_GENDER="cus_Gender";
    public static final String KEY_CUSTOMER_DOB="cus_DOB";
    public static final String KEY_CUSTOMER_MARITAL_TYPE_ID="cus_MartialTypeId";
    public static final String KEY_CUSTOMER_WED_DATE="cus_WedingDt";
    public static final String KEY_CUSTOMER_CURR_ADDRESS="cus_CurrenAddress";
    public static final String KEY_CUSTOMER_CURR_PINCODE="cus_CurrenPincode";
    public static final String KEY_CUSTOMER_CURR_CITY_ID="cus_CurrenCityId";
    public static final String KEY_CUSTOMER_CURR_STATE_ID="cus_CurrenStatId";
    public static final String KEY_CUSTOMER_CURR_PHONE="cus_CurrenPhone";
    public static final String KEY_CUSTOMER_CURR_MOBILE= "cus_CurrenMobile";
    public static final String KEY_CUSTOMER_CURR_RESIDENCE_TYPE_ID="cus_CurrenResTypeId";
    public static final String KEY_CUSTOMER_CURR_MAIL="cus_CurrenEmail";
    public static final String KEY_CUSTOMER_CURR_LAND_MARK="cus_CurrenLandMark";
    public static final String KEY_CUSTOMER_AS_CURR_ADDRESS="cus_AsCurrenAddress";
    public static final String KEY_CUSTOMER_PERM_ADDRESS="cus_PermAddress";
    public static final String KEY_CUSTOMER_PERM_PIN_CODE="cus_PermPincode";
    public static final String KEY_CUSTOMER_PERM_CITY_ID="cus_PermCityId";
    public static final String KEY_CUSTOMER_PERM_STATE_ID="cus_PermStatId";
    public static final String KEY_CUSTOMER_PERM_PHONE="cus_PermPhone";
    public static final String KEY_CUSTOMER_PERM_MOBILE="cus_PermMobile";
    public static final String KEY_CUSTOMER_PERM_RESIDENCE_TYPE_ID="cus_PermResTypeId";
    public static final String KEY_CUSTOMER_PERM_MAIL="cus_PermEmail";
    public static final String KEY_CUSTOMER_PERM_LAND_MARK="cus_PermLandMark";
    public static final String KEY_CUSTOMER_VOTER_ID="cus_VoterId";
    public static final String KEY_CUSTOMER_PAN="cus_PAN";
    public static final String KEY_CUSTOMER_ADDR_PROOF_OTHERS_DESC="cus_AddressProofOthersDesc";
    public static final String KEY_CUSTOMER_ADDR_PROOF_OTHERS="cus_AddressProofOthers";
    public static final String KEY_CUSTOMER_ID_PROOF_VERIFIED="cus_IDProofVerified";
    public static final String KEY_CUSTOMER_CREATED_BY="cus_CreatedBy";
    public static final String KEY_CUSTOMER_CREATED_DT="cus_CreatedDt";
    public static final String KEY_CUSTOMER_MDIFIED_BY="cus_ModifiedBy";
    public static final String KEY_CUSTOMER_MODIFIED_DT="cus_ModifiedDt";
    public static final String KEY_CUSTOMER_TYPE="cus_CustomerType";
    public static final String KEY_CUSTOMER_AGE = "cus_Age";
    public static final String KEY_CUSTOMER_RATION_CARD = "cus_RationCard";
    public static final String KEY_CUSTOMER_BANK_PASS_BOOK = "cus_BankPassBook";
    public static final String KEY_CUSTOMER_AADHAAR_CARD = "cus_AadharCard";
    public static final String KEY_CUSTOMER_MOB_NO_1 = "cus_MobNo1";
    public static final String KEY_CUSTOMER_MOB_NO_2 = "cus_MobNo2";
    public static final String KEY_CUSTOMER_AADHAAR_CARD_NO = "cus_AadharCardNo";

    //TABLE_HLF_ADDRESSBOOK
    public static final String KEY_HLF_ADDRESSBOOK_ADD_ID = "add_Id";
    /**
     * GPS coordinates are stored in VARCHAR columns, so they come back as text and any numeric
     * comparison or sort on them works on characters rather than numbers; the office number column
     * is declared INT.
     */
    public static final String KEY_HLF_ADDRESSBOOK_ADD_ADDRESS = "add_Address";
    public static final String KEY_HLF_ADDRESSBOOK_ADD_OFFICE_NO = "add_OfficeNo";
    public static final String KEY_HLF_ADDRESSBOOK_ADD_GPSX = "add_GpsX";
    public static final String KEY_HLF_ADDRESSBOOK_ADD_GPSY = "add_GpsY";
    public static final String KEY_HLF_ADDRESSBOOK_ADD_CREATED_BY = "add_CreatedBy";
    public static final String KEY_HLF_ADDRESSBOOK_APPL_CREATED_AT = "add_CreatedAt";
    public static final String KEY_HLF_ADDRESSBOOK_ADD_MODIFIED_BY = "add_ModifiedBy";
    public static final String KEY_HLF_ADDRESSBOOK_ADD_MODIFIED_AT = "add_ModifiedAt";

    //TABLE_DENOMINATIONS
    public static final String KEY_DENO_VALUE = "deno_val";

	// Table Columns names Contract Data
	public static final String KEY_CONTRACT_CON_NO = "con_ContractNo";
	/**
	 * Only con_RCBook, con_Invoice and con_Insurance carry DEFAULT 0 in the create statement, so a
	 * row inserted without them reads 0 there, while every other column omitted from an insert map
	 * is stored as null.
	 */
	public static final String KEY_CONTRACT_APPL_CODE = "con_ApplCode";
	public static final String KEY_CONTRACT_ENGINE_NO = "con_EngineNo";
	public static final String KEY_CONTRACT_CHASSIS_NO = "con_ChassisNo";
	public static final String KEY_CONTRACT_CON_DATE = "con_ContractDate";
	public static final String KEY_CONTRACT_LOCATION_ID = "con_LocationId";
	public static final String KEY_CONTRACT_DEALER_ID = "con_DealerId";
	public static final String KEY_CONTRACT_BODY_ID = "con_BodyId";
	public static final String KEY_CONTRACT_LOAD_TYPE_ID = "con_LoadTypeId";
	public static final String KEY_CONTRACT_BROKER_ID = "con_BrokerId";
	public static final String KEY_CONTRACT_BORRO_CUST_CODE = "con_BorroCustCode";
	public static final String KEY_CONTRACT_COBO_CUST_CODE = "con_CoboCustCode";
	public static final String KEY_CONTRACT_GUAR_CUST_CODE = "con_GuarCustCode";
	public static final String KEY_CONTRACT_PRODUCT_CODE = "con_ProductCode";
	public static final String KEY_CONTRACT_FINANCE_PER_VEHICLE = "con_FinanPerVehicle";
	public static final String KEY_CONTRACT_TENURE = "con_Tenure";
	public static final String KEY_CONTRACT_FINANCE_INTEREST = "con_FinanInterest";
	public static final String KEY_CONTRACT_DEALER_PAYMENT = "con_DealerPayment";
	public static final String KEY_CONTRACT_BROKER_COMMISION = "con_BrokCommision";
	public static final String KEY_CONTRACT_DEALER_INCENTIVE = "con_DealerIncentive";
	public static final String KEY_CONTRACT_STATUS = "con_status";
	public static final String KEY_CONTRACT_INVOICE_NO = "con_InvoiceNo";
	public static final String KEY_CONTRACT_INVOICE_DATE = "con_InvoiceDate";
	public static final String KEY_CONTRACT_INVOICE_AMOUNT = "con_InvoiceAmt";
	public static final String KEY_CONTRACT_BODY_PAYMENT = "con_BodyPayment";
	public static final String KEY_CONTRACT_BODY_INVOICE_NO = "con_BodyInvoiceNo";
	public static final String KEY_CONTRACT_BODY_INVOICE_DATE = "con_BodyInvoiceDate";
	public static final String KEY_CONTRACT_BODY_INVOICE_AMOUNT = "con_BodyInvoiceAmt";
	public static final String KEY_CONTRACT_BANK_CODE = "con_BankCode";
	public static final String KEY_CONTRACT_STATUS_CHANGED_ON = "con_StatusChangedOn";
	public static final String KEY_CONTRACT_CUS_GROUP_CODE = "con_CusGrpCode";
	public static final String KEY_CONTRACT_RSP_PAY_TO = "con_RSPPaymentTo";
	public static final String KEY_CONTRACT_EMI_AMOUNT = "con_EMIAmount";
	public static final String KEY_CONTRACT_DUE_DATE = "con_DueDate";
    public static final String KEY_CONTRACT_LOAN_AMOUNT = "con_LoanAmount";
    public static final String KEY_CONTRACT_AMOUNT_PAID = "con_AmountPaid";
    public static final String KEY_CONTRACT_NUMBER_OF_MONTHS_PAID = "con_NoOfMonthsPaid";
    public static final String KEY_CONTRACT_NOC_STATUS = "con_NOCStatus";
    public static final String KEY_CONTRACT_OVER_DUE = "con_OverDue";
    public static final String KEY_CONTRACT_RCBOOK = "con_RCBook";
    public static final String KEY_CONTRACT_INVOICE = "con_Invoice";
    public static final String KEY_CONTRACT_INSURANCE = "con_Insurance";
    public static final String KEY_CONTRACT_INSURANCE_YEARS = "con_InsuranceYears";
    public static final String KEY_CONTRACT_PRODUCT_CATEGORY = "con_ProductCategory";
    public static final String KEY_CONTRACT_PRODUCT_CATEGORYID= "con_ProductCategoryId";
    public static final String KEY_CONTRACT_PRODUCT_DESC = "con_ProductDesc";
    public static final String KEY_CONTRACT_START_DATE = "con_StartDate";
    public static final String KEY_CONTRACT_END_DATE = "con_EndDate";
    public static final String KEY_CONTRACT_EMPLOYEE_ID = "con_EmployeeId";

	// Table Columns names SOA Data
	public static final String KEY_SOA_VOUCHER_NUMBER = "aft_VoucherNo";
	/**
	 * The date-range getData writes the literals aft_LinkReferance and aft_VoucherType into its
	 * SQL instead of using these constants, so renaming either string here also needs those
	 * literals changed.
	 */
	public static final String KEY_SOA_VOUCHER_TYPE = "aft_VoucherType";
	public static final String KEY_SOA_VOUCHER_DATE = "aft_VoucherDate";
	public static final String KEY_SOA_NARATION = "aft_Naration";
	public static final String KEY_SOA_TRANS_AMOUNT = "aft_TransAmount";
	public static final String KEY_SOA_TRANS_TYPE = "aft_TransType";
	public static final String KEY_SOA_REALISATION_DATE = "aft_RealisationDate";
	public static final String KEY_SOA_VALUE_DATE = "aft_ValueDate";
	public static final String KEY_SOA_TRANS_NARRATION = "aft_TransNarration";
	public static final String KEY_SOA_LINK_REFERENCE_NUMBER = "aft_LinkReferance";

    // Table Columns names New SOA Data
    public static final String KEY_SOANEW_VOUCHER_NO = "aft_VoucherNo";
    /**
     * These keys reuse the strings aft_VoucherNo, aft_VoucherDate and aft_TransNarration from the
     * older statement table, and its create statement also adds the older voucher-type and
     * link-reference columns, so the date-range getData filters work on either table. The
     * realisation date column is named differently here: aft_RealisationDt rather than
     * aft_RealisationDate.
     */
    public static final String KEY_SOANEW_VOUCHER_DATE = "aft_VoucherDate";
    public static final String KEY_SOANEW_TRANS_NARRATION = "aft_TransNarration";
    public static final String KEY_SOANEW_INSTALLMENT_AMT = "Installment_Amt";
    public static final String KEY_SOANEW_ADJ_PLUS = "Adj_Plus";
    public static final String KEY_SOANEW_RECEIPT_AMT = "Receipt_Amt";
    public static final String KEY_SOANEW_ADJ_MINUS = "Adj_Minus";
    public static final String KEY_SOANEW_REALISATIONDT = "aft_RealisationDt";

	// Table Columns names MasterCheck
	public static final String KEY_MASTERS_ID = "chk_id";
	/**
	 * chk_tableName holds a table name as plain text; nothing in this class checks it against the
	 * TABLE_ constants, so any lookup by that name must match the strings exactly.
	 */
	public static final String KEY_MASTERS_TABLENAME= "chk_tableName";
	public static final String KEY_MASTERS_UPDATE_TIME= "chk_updatedAt";
    public static final String KEY_MASTERS_CREATED_AT= "chk_CreatedAt";

	//Repayment ShediuleData
    public static final String KEY_REPAYMENT_SEQUENCE = "pdc_PdcSequence";
    /**
     * Every repayment column except pdc_CollectDate is VARCHAR, so values such as pdc_InstalNo
     * compare as text. For example, ORDER BY pdc_InstalNo ASC puts "10" before "9", because the
     * comparison stops at the first differing character.
     */
    public static final String KEY_REPAYMENT_APPLCODE= "pdc_ApplCode";
    public static final String KEY_REPAYMENT_CONTRACTNO = "pdc_ContractNo";
    public static final String KEY_REPAYMENT_INSTALLNO= "pdc_InstalNo";
    public static final String KEY_REPAYMENT_INSTALLDATE ="pdc_InstalDate";
    public static final String KEY_REPAYMENT_PRINCIPAL= "pdc_Principal";
    public static final String KEY_REPAYMENT_INTEREST="pdc_Interest";
    public static final String KEY_REPAYMENT_EMI="pdc_EMI";
    public static final String KEY_REPAYMENT_CHEQUE_NO="pdc_ChequeNo";
    public static final String KEY_REPAYMENT_CHEQUE_DATE="pdc_ChequeDate";
    public static final String KEY_REPAYMENT_BANK_TYPE_ID= "pdc_BankTypeId";
    public static final String KEY_REPAYMENT_BANK_BRANCH_ID = "pdc_BankBranchId";
    public static final String KEY_REPAYMENT_COLLECT_DATE = "pdc_CollectDate";
    public static final String KEY_REPAYMENT_ENTRY_MODE = "pdc_EntryMode";
    public static final String KEY_REPAYMENT_PDC_STATUS = "pdc_PDCStatus";
    public static final String KEY_REPAYMENT_REASON_TYPE_ID = "pdc_ReasonTypeId";
    public static final String KEY_REPAYMENT_INSURANCE_PAYMENT = "pdc_InsurancePayment";
    public static final String KEY_REPAYMENT_PRINT_BALANCE = "pdc_PrinBalance";
    public static final String KEY_REPAYMENT_ACCOUNT_NUMBER = "pdc_AccountNumber";
    public static final String KEY_REPAYMENT_MICR_CODE = "pdc_MICRCode";
    public static final String KEY_REPAYMENT_INSTRUMENT_CODE = "pdc_InstrumentCode";
    public static final String KEY_REPAYMENT_PAPOLICY_AMOUNT = "pdc_PAPolicyAmount";
    public static final String KEY_REPAYMENT_VASEMIPRIMIUM = "pdc_VASEMIPremium";

    //TABLE_MAS_VALIDATION_TYPE
    public static final String KEY_VAL_TYPE_ID = "valTyp_Id";
    /**
     * All columns here, the id included, are VARCHAR, so a condition map value such as "1" matches
     * the stored text "1" but not "01".
     */
    public static final String KEY_VAL_TYPE_DESC = "valTyp_Desc";
    public static final String KEY_VAL_TYPE_STATUS = "valTyp_Status";
    public static final String KEY_VAL_TYPE_CREATED_BY = "valTyp_CreatedBy";
    public static final String KEY_VAL_TYPE_CREATED_AT = "valTyp_CreatedAt";
    public static final String KEY_VAL_TYPE_MODIFIED_BY = "valTyp_ModifiedBy";
    public static final String KEY_VAL_TYPE_MODIFIED_AT = "valTyp_ModifiedAt";

    //TABLE_REQUEST_FORECLOSURE
    public static final String KEY_REQUEST_FOREC_ID = "reqFC_Id";
    /**
     * The request and effective dates are VARCHAR, so a date-range query on them compares
     * characters, and only a layout such as year-month-day sorts in date order; reqFC_Id is the
     * one INT column.
     */
    public static final String KEY_REQUEST_FOREC_CON_NUM = "reqFC_ConNo";
    public static final String KEY_REQUEST_FOREC_REQ_DATE = "reqFC_RequestDate";
    public static final String KEY_REQUEST_FOREC_EFFECTIVE_DATE = "reqFC_EffectiveDate";
    public static final String KEY_REQUEST_FOREC_LOC_ID = "reqFC_LocId";
    public static final String KEY_REQUEST_FOREC_STATUS = "reqFC_Status";
    public static final String KEY_REQUEST_FOREC_CREATED_BY = "reqFC_CreatedBy";
    public static final String KEY_REQUEST_FOREC_CREATED_AT = "reqFC_CreatedAt";
    public static final String KEY_REQUEST_FOREC_MODIFIED_BY = "reqFC_ModifiedBy";
    public static final String KEY_REQUEST_FOREC_MODIFIED_AT = "reqFC_ModifiedAt";

    //TABLE_REQUEST_OUTSTANDING_AMOUNT
    public static final String KEY_OUTSTANDING_ID = "fcOut_Id";
    /**
     * The create statement lists fcOut_FutureBalance and fcOut_GrossPay after fcOut_ModifiedBy,
     * not in the order declared here. This only matters to code reading cursor columns by
     * position; lookups by name are unaffected.
     */
    public static final String KEY_OUTSTANDING_CON_NO = "fcOut_ConNo";
    public static final String KEY_OUTSTANDING_REQ_ID = "fcOut_FCReqId";
    public static final String KEY_OUTSTANDING_PARTICULARS = "fcOut_Particulars";
    public static final String KEY_OUTSTANDING_TO_BE_PAID = "fcOut_ToBePaid";
    public static final String KEY_OUTSTANDING_PAID = "fcOut_Paid";
    public static final String KEY_OUTSTANDING_BALANCE = "fcOut_Balance";
    public static final String KEY_OUTSTANDING_FUTURE_BALANCE = "fcOut_FutureBalance";
    public static final String KEY_OUTSTANDING_GROSS_PAY = "fcOut_GrossPay";
    public static final String KEY_OUTSTANDING_CREATED_BY = "fcOut_CreatedBy";
    public static final String KEY_OUTSTANDING_CREATED_AT = "fcOut_CreatedAt";
    public static final String KEY_OUTSTANDING_MODIFIED_BY = "fcOut_ModifiedBy";
    public static final String KEY_OUTSTANDING_MODIFIED_AT = "fcOut_ModifiedAt";


    // Table Columns names MasterQuery
    public static final String KEY_QUERY_ID = "query_Id";
    /**
     * KEY_QUERY_ID and KEY_QUERIES_ID are both query_Id, and the status, comments, created and
     * modified columns also share names with the queries table, so a condition map built for one
     * of these two tables also matches columns in the other.
     */
    public static final String KEY_QUERY_TYPE = "query_Type";
    public static final String KEY_QUERY_RESPONSIBLE_PERSON = "query_ResponsiblePerson";
    public static final String KEY_QUERY_QUERY_STATUS = "query_Status";
    public static final String KEY_QUERY_QUERY_COMMENTS = "query_Comments";
    public static final String KEY_QUERY_CREATED_AT = "query_CreatedAt";
    public static final String KEY_QUERY_CREATED_BY = "query_CreatedBy";
    public static final String KEY_QUERY_MODIFIED_AT = "query_ModifiedAt";
    public static final String KEY_QUERY_MODIFIED_BY = "query_ModifiedBy";

    // Table Columns names Queries
    public static final String KEY_QUERIES_ID = "query_Id";
    /**
     * query_ReOpenCount is VARCHAR, so any count kept here is stored and compared as text; for
     * example, "10" sorts before "2".
     */
    public static final String KEY_QUERIES_TYPE_ID = "query_TypeId";
    public static final String KEY_QUERIES_SUBJECT = "query_Subject";
    public static final String KEY_QUERIES_DESCRIPTION = "query_Description";
    public static final String KEY_QUERIES_CONTRACT_NO = "query_ContractNo";
    public static final String KEY_QUERIES_STATUS = "query_Status";
    public static final String KEY_QUERIES_COMMENTS = "query_Comments";
    public static final String KEY_QUERIES_REOPEN = "query_ReOpen";
    public static final String KEY_QUERIES_REOPEN_COUNT = "query_ReOpenCount";
    public static final String KEY_QUERIES_CUS_ACK = "query_CusAckment";
    public static final String KEY_QUERIES_ASSIGN_TO = "query_AssignedTo";
    public static final String KEY_QUERIES_CREATED_BY = "query_CreatedBy";
    public static final String KEY_QUERIES_CREATED_AT = "query_CreatedAt";
    public static final String KEY_QUERIES_MODIFIED_BY = "query_ModifiedBy";
    public static final String KEY_QUERIES_MODIFIED_AT = "query_ModifiedAt";

    // Table Columns names TABLE_FQA
    public static final String KEY_FAQ_ID = "faq_Id";
    /**
     * Heading, question and answer are separate text columns, so callers that group FAQs under
     * headings must do so from the faq_Heading value of each row.
     */
    public static final String KEY_FAQ_HEADING = "faq_Heading";
    public static final String KEY_FAQ_QUESTION = "faq_Question";
    public static final String KEY_FAQ_ANSWER = "faq_Answer";
    public static final String KEY_FAQ_CREATEDBY = "faq_CreatedBy";
    public static final String KEY_FAQ_CREATEDAT = "faq_CreatedAt";
    public static final String KEY_FAQ_MODIFIEDBY = "faq_ModifiedBy";
    public static final String KEY_FAQ_MODIFIEDAT = "faq_ModifiedAt";

    // Table Columns names TABLE_OFFERS
    public static final String KEY_OFFERS_ID = "offers_Id";
    /**
     * State, location, customer and product category are VARCHAR, so a condition map must give
     * them as the exact text stored, and ids compare as strings.
     */
    public static final String KEY_OFFERS_MESSAGE = "offers_Message";
    public static final String KEY_OFFERS_IMAGEPATH= "offers_ImagePath";
    public static final String KEY_OFFERS_STATE_ID = "offers_StateId";
    public static final String KEY_OFFERS_LOCATION_ID = "offers_LocationId";
    public static final String KEY_OFFERS_CUSTOMER_ID = "offers_customerId";
    public static final String KEY_OFFERS_PRODUCT_CATEGORY = "offers_ProductCategory";
    public static final String KEY_OFFERS_TYPE = "offers_Type";

    // Table Columns names TABLE_DATA_PUSHED_RECEIPT
    public static final String KEY_DATA_PUSHED_MAP_ID = "dataPushId";
    /**
     * dataPushId is INTEGER without a key constraint, so repeated inserts with the same id create
     * duplicate rows rather than failing.
     */
    public static final String KEY_DATA_PUSHED_RECEIPT_NUMBER = "receiptNumber";
    public static final String KEY_DATA_PUSHED_CONTRACT_NUMBER = "contractNumber";
    public static final String KEY_DATA_PUSHED_CONTRACT_AMOUNT = "contractAmount";
    public static final String KEY_DATA_PUSHED_TRAVEL_DEBIT = "travelDebit";
    public static final String KEY_DATA_PUSHED_CH_CHARGES = "chCharges";
    public static final String KEY_DATA_PUSHED_CREATED_BY = "rcCreatedBy";
    public static final String KEY_DATA_PUSHED_GENERATED_ON = "rcGeneratedOn";

    // Table Columns names TABLE_CUSTOMER_DCS
    public static final String KEY_DCL_ID = "receiptMapId";
    /**
     * receiptMapId is declared INTEGER PRIMARY KEY AUTOINCREMENT, the only declared key in this
     * schema, so an insert map that omits it gets the next id, and the map-based insert returns
     * that id.
     */
    public static final String KEY_DCL_DCS_NUMBER = "dcl_DcsNo";
    public static final String KEY_DCL_DEPOSIT_DATE = "dcl_DepositDate";
    public static final String KEY_DCL_PAY_MODE = "dcl_PayMode";
    public static final String KEY_DCL_DEPOSIT_AMOUNT = "dcl_DepositedAmount";

    // Table Columns names TABLE_RECEIPT_SERIES
    public static final String KEY_RECEIPT_SERIAL = "receiptSerial";
    /**
     * Serial and number are both VARCHAR with no key, so the table can hold several rows with the
     * same serial.
     */
    public static final String KEY_RECEIPT_NUMBER = "receiptNum";

    // Table Columns names TABLE_OFFER_MASTER
    public static final String KEY_MAS_OFFERS_ID = "masOffer_Id";
    /**
     * Status and the created and updated fields are text, so filters on masOffer_Status must match
     * the stored string exactly.
     */
    public static final String KEY_MAS_OFFERS_DESC = "masOffer_Desc";
    public static final String KEY_MAS_OFFERS_STATUS= "masOffer_Status";
    public static final String KEY_MAS_OFFERS_CREATED_BY = "masOffer_CreatedBy";
    public static final String KEY_MAS_OFFERS_CREATED_AT = "masOffer_CreatedAt";
    public static final String KEY_MAS_OFFERS_UPDATED_BY = "masOffer_UpdatedBy";
    public static final String KEY_MAS_OFFERS_UPDATED_AT = "masOffer_UpdatedAt";



	// Contract Data table create statement
	private static final String CREATE_TABLE_CONTRACT_DATA = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CONTRACT_DATA       + "("
			+ KEY_CONTRACT_CON_NO       + " VARCHAR , "
			+ KEY_CONTRACT_APPL_CODE    + " VARCHAR , "
			+ KEY_CONTRACT_ENGINE_NO    + " VARCHAR , "
			+ KEY_CONTRACT_CHASSIS_NO   + " VARCHAR , "
			+ KEY_CONTRACT_CON_DATE     + " DATE , "
			+ KEY_CONTRACT_LOCATION_ID  + " INT , "
			+ KEY_CONTRACT_DEALER_ID    + " INT , "
			+ KEY_CONTRACT_BODY_ID      + " INT , "
			+ KEY_CONTRACT_LOAD_TYPE_ID + " INT , "
			+ KEY_CONTRACT_BROKER_ID + " INT , "
			+ KEY_CONTRACT_BORRO_CUST_CODE + " VARCHAR , "
			+ KEY_CONTRACT_COBO_CUST_CODE  + " VARCHAR , "
			+ KEY_CONTRACT_GUAR_CUST_CODE  + " VARCHAR , "
			+ KEY_CONTRACT_PRODUCT_CODE    + " VARCHAR , "
			+ KEY_CONTRACT_FINANCE_PER_VEHICLE    + " VARCHAR , "
			+ KEY_CONTRACT_TENURE       + " INT , "
			+ KEY_CONTRACT_FINANCE_INTEREST       + " FLOAT , "
			+ KEY_CONTRACT_DEALER_PAYMENT         + " BOOLEAN , "
			+ KEY_CONTRACT_BROKER_COMMISION       + " BOOLEAN , "
			+ KEY_CONTRACT_DEALER_INCENTIVE   + " BOOLEAN , "
			+ KEY_CONTRACT_STATUS + " CHARACTER , "
			+ KEY_CONTRACT_INVOICE_NO + " VARCHAR , "
			+ KEY_CONTRACT_INVOICE_DATE + " DATE , "
			+ KEY_CONTRACT_INVOICE_AMOUNT + " VARCHAR , "
			+ KEY_CONTRACT_BODY_PAYMENT + " BOOLEAN , "
			+ KEY_CONTRACT_BODY_INVOICE_NO + " VARCHAR , "
			+ KEY_CONTRACT_BODY_INVOICE_DATE + " DATE , "
			+ KEY_CONTRACT_BODY_INVOICE_AMOUNT + " VARCHAR , "
			+ KEY_CONTRACT_BANK_CODE + " VARCHAR , "
			+ KEY_CONTRACT_STATUS_CHANGED_ON + " DATETIME , "
			+ KEY_CONTRACT_CUS_GROUP_CODE + " VARCHAR , "
			+ KEY_CONTRACT_RSP_PAY_TO + " INT , "
			+ KEY_CONTRACT_EMI_AMOUNT + " VARCHAR , "
			+ KEY_CONTRACT_DUE_DATE + " VARCHAR , "
			+ KEY_CONTRACT_LOAN_AMOUNT + " VARCHAR , "
			+ KEY_CONTRACT_AMOUNT_PAID + " VARCHAR , "
			+ KEY_CONTRACT_NUMBER_OF_MONTHS_PAID + " VARCHAR , "
			+ KEY_CONTRACT_NOC_STATUS + " VARCHAR , "
			+ KEY_CONTRACT_OVER_DUE + " VARCHAR , "
			+ KEY_CONTRACT_RCBOOK + " INTEGER DEFAULT 0 , "
			+ KEY_CONTRACT_INVOICE + " INTEGER DEFAULT 0 , "
			+ KEY_CONTRACT_INSURANCE + " INTEGER DEFAULT 0 , "
            + KEY_CONTRACT_INSURANCE_YEARS + " VARCHAR , "
			+ KEY_CONTRACT_PRODUCT_CATEGORY + " VARCHAR , "
			+ KEY_CONTRACT_PRODUCT_CATEGORYID + " INTEGER , "
			+ KEY_CONTRACT_PRODUCT_DESC + " VARCHAR , "
			+ KEY_CONTRACT_START_DATE + " DATE , "
			+ KEY_CONTRACT_END_DATE + " DATE ,"
			+ KEY_CONTRACT_EMPLOYEE_ID + " VARCHAR )";

	// Customer Data table create statement
	private static final String CREATE_TABLE_CUSTOMER_DATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_CUSTOMER_DATA   + "("
			+ KEY_CUSTOMER_ID       + " INT , "
			+ KEY_CUSTOMER_CODE     + " VARCHAR , "
			+ KEY_CUSTOMER_INITIAL  + " VARCHAR , "
			+ KEY_CUSTOMER_NAME     + " VARCHAR , "
			+ KEY_CUSTOMER_FATHER_INIIAL    + " VARCHAR , "
			+ KEY_CUSTOMER_FATHER_NAME      + " VARCHAR , "
			+ KEY_CUSTOMER_MOTHER_INITIAL   + " VARCHAR , "
			+ KEY_CUSTOMER_MOTHER_NAME      + " VARCHAR , "
			+ KEY_CUSTOMER_NATIONALITY      + " VARCHAR , "
			+ KEY_CUSTOMER_GENDER           + " CHARACTER , "
			+ KEY_CUSTOMER_DOB              + " DATE , "
			+ KEY_CUSTOMER_MARITAL_TYPE_ID  + " INT , "
			+ KEY_CUSTOMER_WED_DATE         + " DATE , "
			+ KEY_CUSTOMER_CURR_ADDRESS     + " VARCHAR , "
			+ KEY_CUSTOMER_CURR_PINCODE     + " VARCHAR , "
			+ KEY_CUSTOMER_CURR_CITY_ID     + " INT , "
			+ KEY_CUSTOMER_CURR_STATE_ID    + " INT , "
			+ KEY_CUSTOMER_CURR_PHONE       + " VARCHAR , "
			+ KEY_CUSTOMER_CURR_MOBILE      + " VARCHAR , "
			+ KEY_CUSTOMER_CURR_RESIDENCE_TYPE_ID   + " INT , "
			+ KEY_CUSTOMER_CURR_MAIL        + " VARCHAR , "
			+ KEY_CUSTOMER_CURR_LAND_MARK   + " VARCHAR , "
			+ KEY_CUSTOMER_AS_CURR_ADDRESS      + " BOOLEAN , "
			+ KEY_CUSTOMER_PERM_ADDRESS         + " VARCHAR , "
			+ KEY_CUSTOMER_PERM_PIN_CODE        + " VARCHAR , "
			+ KEY_CUSTOMER_PERM_CITY_ID         + " INT , "
			+ KEY_CUSTOMER_PERM_STATE_ID        + " INT , "
			+ KEY_CUSTOMER_PERM_PHONE           + " VARCHAR , "
			+ KEY_CUSTOMER_PERM_MOBILE          + " VARCHAR , "
			+ KEY_CUSTOMER_PERM_RESIDENCE_TYPE_ID   + " INT , "
			+ KEY_CUSTOMER_PERM_MAIL            + " VARCHAR , "
			+ KEY_CUSTOMER_PERM_LAND_MARK       + " VARCHAR , "
			+ KEY_CUSTOMER_VOTER_ID             + " VARCHAR , "
			+ KEY_CUSTOMER_PAN                  + " VARCHAR , "
			+ KEY_CUSTOMER_ADDR_PROOF_OTHERS_DESC   + " VARCHAR , "
			+ KEY_CUSTOMER_ADDR_PROOF_OTHERS        + " VARCHAR , "
			+ KEY_CUSTOMER_ID_PROOF_VERIFIED        + " BOOLEAN , "
			+ KEY_CUSTOMER_CREATED_BY   + " INT , "
			+ KEY_CUSTOMER_CREATED_DT   + " DATETIME , "
			+ KEY_CUSTOMER_MDIFIED_BY   + " INT , "
			+ KEY_CUSTOMER_MODIFIED_DT  + " DATETIME , "
			+ KEY_CUSTOMER_TYPE         + " VARCHAR , "
            + KEY_CUSTOMER_AGE          + " INT , "
            + KEY_CUSTOMER_RATION_CARD  + " VARCHAR , "
            + KEY_CUSTOMER_BANK_PASS_BOOK + " VARCHAR , "
            + KEY_CUSTOMER_AADHAAR_CARD + " VARCHAR , "
            + KEY_CUSTOMER_MOB_NO_1 + " VARCHAR , "
            + KEY_CUSTOMER_MOB_NO_2 + " VARCHAR , "
            + KEY_CUSTOMER_AADHAAR_CARD_NO + " VARCHAR )";

	// Fiance Transaction(SOA) table create statement
	private static final String CREATE_TABLE_SOA_DATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_SOA_DATA        + "("
			+ KEY_SOA_VOUCHER_NUMBER    + " VARCHAR , "
			+ KEY_SOA_VOUCHER_TYPE      + " VARCHAR , "
			+ KEY_SOA_VOUCHER_DATE      + " DATE , "
			+ KEY_SOA_NARATION          + " INT , "
			+ KEY_SOA_TRANS_AMOUNT      + " VARCHAR , "
			+ KEY_SOA_TRANS_TYPE        + " VARCHAR , "
			+ KEY_SOA_REALISATION_DATE  + " VARCHAR , "
			+ KEY_SOA_VALUE_DATE        + " DATE , "
			+ KEY_SOA_TRANS_NARRATION   + " VARCHAR , "
			+ KEY_SOA_LINK_REFERENCE_NUMBER   + " VARCHAR  )";

    // New Fiance Transaction(SOA) table create statement
    private static final String CREATE_TABLE_SOANEW_DATA = "CREATE TABLE IF NOT EXISTS "
            + TABLE_SOANEW_DATA        + "("
            + KEY_SOANEW_VOUCHER_DATE    + " VARCHAR , "
            + KEY_SOANEW_VOUCHER_NO      + " VARCHAR , "
            + KEY_SOANEW_TRANS_NARRATION      + " VARCHAR , "
            + KEY_SOANEW_INSTALLMENT_AMT      + " VARCHAR , "
            + KEY_SOANEW_ADJ_PLUS        + " VARCHAR , "
            + KEY_SOANEW_RECEIPT_AMT  + " VARCHAR , "
            + KEY_SOANEW_ADJ_MINUS        + " VARCHAR , "
            + KEY_SOA_VOUCHER_TYPE   + " VARCHAR , "
            + KEY_SOA_LINK_REFERENCE_NUMBER   + " VARCHAR , "
            + KEY_SOANEW_REALISATIONDT    + " DATE  )";

	// Masters check table create statement
	private static final String CREATE_TABLE_MASTERS_CHECK               = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_MASTERS_CHECK       + "("
			+ KEY_MASTERS_ID            + " INT , "
			+ KEY_MASTERS_TABLENAME     + " VARCHAR , "
            + KEY_MASTERS_UPDATE_TIME   + " DATETIME  , "
			+ KEY_MASTERS_CREATED_AT    + " TEXT )";

	// RepaymentSchedule Data table create statement
	private static final String CREATE_TABLE_REPAYMENT_DATA = "CREATE TABLE IF NOT EXISTS "
			+ TABLE_REPAYMENT_DATA        + "("
			+ KEY_REPAYMENT_SEQUENCE     + " VARCHAR , "
			+KEY_REPAYMENT_APPLCODE         + " VARCHAR , "
			+ KEY_REPAYMENT_CONTRACTNO   + " VARCHAR , "
			+ KEY_REPAYMENT_INSTALLNO    + " VARCHAR , "
			+ KEY_REPAYMENT_INSTALLDATE   + " VARCHAR , "
			+ KEY_REPAYMENT_PRINCIPAL    + " VARCHAR , "
			+ KEY_REPAYMENT_INTEREST       + " VARCHAR , "
			+ KEY_REPAYMENT_EMI    + " VARCHAR , "
			+ KEY_REPAYMENT_CHEQUE_NO + " VARCHAR , "
			+ KEY_REPAYMENT_CHEQUE_DATE + " VARCHAR , "
            + KEY_REPAYMENT_BANK_TYPE_ID + " VARCHAR , "
            + KEY_REPAYMENT_BANK_BRANCH_ID + " VARCHAR , "
            + KEY_REPAYMENT_COLLECT_DATE + " DATETIME , "
            + KEY_REPAYMENT_ENTRY_MODE + " VARCHAR , "
            + KEY_REPAYMENT_PDC_STATUS + " VARCHAR , "
            + KEY_REPAYMENT_REASON_TYPE_ID + " VARCHAR , "
            + KEY_REPAYMENT_INSURANCE_PAYMENT + " VARCHAR , "
            + KEY_REPAYMENT_PRINT_BALANCE + " VARCHAR , "
            + KEY_REPAYMENT_ACCOUNT_NUMBER + " VARCHAR , "
            + KEY_REPAYMENT_MICR_CODE + " VARCHAR , "
            + KEY_REPAYMENT_INSTRUMENT_CODE + " VARCHAR , "
            + KEY_REPAYMENT_PAPOLICY_AMOUNT + " VARCHAR , "
            + KEY_REPAYMENT_VASEMIPRIMIUM + " VARCHAR  )";

    //TABLE_MAS_VALIDATION_TYPE
    private static final String CREATE_TABLE_MAS_VALIDATION_TYPE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_MAS_VALIDATION_TYPE        + "("
            + KEY_VAL_TYPE_ID     + " VARCHAR , "
            + KEY_VAL_TYPE_DESC         + " VARCHAR , "
            + KEY_VAL_TYPE_STATUS   + " VARCHAR  , "
            + KEY_VAL_TYPE_CREATED_BY    + " VARCHAR , "
            + KEY_VAL_TYPE_CREATED_AT    + " VARCHAR , "
            + KEY_VAL_TYPE_MODIFIED_BY    + " VARCHAR , "
            + KEY_VAL_TYPE_MODIFIED_AT + " VARCHAR  )";

    // TABLE_REQUEST_FORECLOSURE table create statement
    private static final String CREATE_TABLE_REQUEST_FORECLOSURE = "CREATE TABLE IF NOT EXISTS "
            + TABLE_REQUEST_FORECLOSURE        + "("
            + KEY_REQUEST_FOREC_ID         + " INT , "
            + KEY_REQUEST_FOREC_CON_NUM    + " VARCHAR , "
            + KEY_REQUEST_FOREC_REQ_DATE      + " VARCHAR , "
            + KEY_REQUEST_FOREC_EFFECTIVE_DATE      + " VARCHAR , "
            + KEY_REQUEST_FOREC_LOC_ID           + " VARCHAR , "
            + KEY_REQUEST_FOREC_STATUS        + " VARCHAR , "
            + KEY_REQUEST_FOREC_CREATED_BY   + " VARCHAR , "
            + KEY_REQUEST_FOREC_CREATED_AT         + " VARCHAR , "
            + KEY_REQUEST_FOREC_MODIFIED_BY        + " VARCHAR , "
            + KEY_REQUEST_FOREC_MODIFIED_AT   + " VARCHAR )";

    // TABLE_REQUEST_OUTSTANDING_AMOUNT table create statement
    private static final String CREATE_TABLE_REQUEST_OUTSTANDING_AMOUNT = "CREATE TABLE IF NOT EXISTS "
            + TABLE_REQUEST_OUTSTANDING_AMOUNT        + "("
            + KEY_OUTSTANDING_ID         + " INT , "
            + KEY_OUTSTANDING_CON_NO    + " VARCHAR , "
            + KEY_OUTSTANDING_REQ_ID      + " VARCHAR , "
            + KEY_OUTSTANDING_PARTICULARS      + " VARCHAR , "
            + KEY_OUTSTANDING_TO_BE_PAID           + " VARCHAR , "
            + KEY_OUTSTANDING_PAID        + " VARCHAR , "
            + KEY_OUTSTANDING_BALANCE   + " VARCHAR , "
            + KEY_OUTSTANDING_CREATED_BY         + " VARCHAR , "
            + KEY_OUTSTANDING_CREATED_AT        + " VARCHAR , "
            + KEY_OUTSTANDING_MODIFIED_BY   + " VARCHAR , "
            + KEY_OUTSTANDING_FUTURE_BALANCE   + " VARCHAR , "
            + KEY_OUTSTANDING_GROSS_PAY            + " VARCHAR , "
            + KEY_OUTSTANDING_MODIFIED_AT   + " VARCHAR )";

    // TABLE_MAS_QUERY table create statement
    private static final String CREATE_TABLE_MAS_QUERY = "CREATE TABLE IF NOT EXISTS "
            + TABLE_MAS_QUERY        + "("
            + KEY_QUERY_ID        + " INT , "
            + KEY_QUERY_TYPE      + " VARCHAR , "
            + KEY_QUERY_RESPONSIBLE_PERSON   + " VARCHAR , "
            + KEY_QUERY_QUERY_STATUS         + " VARCHAR , "
            + KEY_QUERY_QUERY_COMMENTS       + " VARCHAR , "
            + KEY_QUERY_CREATED_AT           + " VARCHAR , "
            + KEY_QUERY_CREATED_BY           + " VARCHAR , "
            + KEY_QUERY_MODIFIED_AT          + " VARCHAR , "
            + KEY_QUERY_MODIFIED_BY          + " VARCHAR )";


    // TABLE_QUERIES table create statement
    private static final String CREATE_TABLE_QUERIES = "CREATE TABLE IF NOT EXISTS "
            + TABLE_QUERIES        + "("
            + KEY_QUERIES_ID  + " INT , "
            + KEY_QUERIES_TYPE_ID + " VARCHAR , "
            + KEY_QUERIES_SUBJECT   + " VARCHAR , "
            + KEY_QUERIES_DESCRIPTION         + " VARCHAR , "
            + KEY_QUERIES_CONTRACT_NO   + " VARCHAR , "
            + KEY_QUERIES_STATUS + " VARCHAR , "
            + KEY_QUERIES_COMMENTS    + " VARCHAR , "
            + KEY_QUERIES_REOPEN     + " VARCHAR , "
            + KEY_QUERIES_REOPEN_COUNT   + " VARCHAR , "
            + KEY_QUERIES_CUS_ACK    + " VARCHAR , "
            + KEY_QUERIES_ASSIGN_TO    + " VARCHAR , "
            + KEY_QUERIES_CREATED_BY + " VARCHAR , "
            + KEY_QUERIES_CREATED_AT     + " VARCHAR , "
            + KEY_QUERIES_MODIFIED_BY   + " VARCHAR , "
            + KEY_QUERIES_MODIFIED_AT   + " VARCHAR )";

    // TABLE_FQA
    private static final String CREATE_TABLE_FQA = "CREATE TABLE IF NOT EXISTS "
            + TABLE_FQA        + "("
            + KEY_FAQ_ID  + " INT , "
            + KEY_FAQ_HEADING + " VARCHAR , "
            + KEY_FAQ_QUESTION   + " VARCHAR , "
            + KEY_FAQ_ANSWER         + " VARCHAR , "
            + KEY_FAQ_CREATEDBY   + " VARCHAR , "
            + KEY_FAQ_CREATEDAT + " VARCHAR , "
            + KEY_FAQ_MODIFIEDBY    + " VARCHAR , "
            + KEY_FAQ_MODIFIEDAT     + " VARCHAR )";

    // TABLE_HLF_ADDRESSBOOK
    private static final String CREATE_TABLE_HLF_ADDRESSBOOK = "CREATE TABLE IF NOT EXISTS "
            + TABLE_HLF_ADDRESSBOOK        + "("
            + KEY_HLF_ADDRESSBOOK_ADD_ID  + " INT , "
            + KEY_HLF_ADDRESSBOOK_ADD_ADDRESS + " VARCHAR , "
            + KEY_HLF_ADDRESSBOOK_ADD_OFFICE_NO   + " INT  , "
            + KEY_HLF_ADDRESSBOOK_ADD_GPSX + " VARCHAR  , "
            + KEY_HLF_ADDRESSBOOK_ADD_GPSY + " VARCHAR  , "
            + KEY_HLF_ADDRESSBOOK_ADD_CREATED_BY   + " VARCHAR  , "
            + KEY_HLF_ADDRESSBOOK_APPL_CREATED_AT + " VARCHAR  , "
            + KEY_HLF_ADDRESSBOOK_ADD_MODIFIED_BY    + " VARCHAR  , "
            + KEY_HLF_ADDRESSBOOK_ADD_MODIFIED_AT     + " VARCHAR   )";

    // TABLE_DENOMINATIONS
    private static final String CREATE_TABLE_DENOMINATIONS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_DENOMINATIONS        + "("
            + KEY_DENO_VALUE  + " VARCHAR )";

    // TABLE_OFFERS
    private static final String CREATE_TABLE_OFFERS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_OFFERS        + "("
            + KEY_OFFERS_ID  + " INT , "
            + KEY_OFFERS_MESSAGE + " VARCHAR , "
            + KEY_OFFERS_IMAGEPATH   + " VARCHAR , "
            + KEY_OFFERS_STATE_ID         + " VARCHAR , "
            + KEY_OFFERS_LOCATION_ID   + " VARCHAR , "
            + KEY_OFFERS_CUSTOMER_ID    + " VARCHAR , "
            + KEY_OFFERS_PRODUCT_CATEGORY     + " VARCHAR , "
            + KEY_OFFERS_TYPE    + " VARCHAR )";

    // TABLE_OFFER_MASTER
    private static final String CREATE_TABLE_OFFER_MASTER = "CREATE TABLE IF NOT EXISTS "
            + TABLE_OFFER_MASTER        + "("
            + KEY_MAS_OFFERS_ID  + " INT , "
            + KEY_MAS_OFFERS_DESC + " VARCHAR , "
            + KEY_MAS_OFFERS_STATUS   + " VARCHAR , "
            + KEY_MAS_OFFERS_CREATED_BY         + " VARCHAR , "
            + KEY_MAS_OFFERS_CREATED_AT   + " VARCHAR , "
            + KEY_MAS_OFFERS_UPDATED_BY    + " VARCHAR , "
            + KEY_MAS_OFFERS_UPDATED_AT     + " VARCHAR )";

    //TABLE_DATA_PUSHED_RECEIPT
    public static final String CREATE_TABLE_DATA_PUSHED_RECEIPT = "CREATE TABLE IF NOT EXISTS "
            + TABLE_DATA_PUSHED_RECEIPT        + "("
            + KEY_DATA_PUSHED_MAP_ID  + " INTEGER , "
            + KEY_DATA_PUSHED_RECEIPT_NUMBER + " VARCHAR , "
            + KEY_DATA_PUSHED_CONTRACT_NUMBER   + " VARCHAR , "
            + KEY_DATA_PUSHED_CONTRACT_AMOUNT         + " VARCHAR , "
            + KEY_DATA_PUSHED_TRAVEL_DEBIT   + " VARCHAR , "
            + KEY_DATA_PUSHED_CH_CHARGES    + " VARCHAR , "
            + KEY_DATA_PUSHED_CREATED_BY     + " VARCHAR , "
            + KEY_DATA_PUSHED_GENERATED_ON    + " VARCHAR )";

    // Customer  DCS table create statement
    public static final String CREATE_TABLE_CUSTOMER_DCS = "CREATE TABLE IF NOT EXISTS "
            + TABLE_CUSTOMER_DCS   + "("
            + KEY_DCL_ID       + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + KEY_DCL_DCS_NUMBER     + " VARCHAR , "
            + KEY_DCL_DEPOSIT_DATE  + " VARCHAR , "
            + KEY_DCL_PAY_MODE      + " VARCHAR , "
            + KEY_DCL_DEPOSIT_AMOUNT    + " VARCHAR )";

    // TABLE_RECEIPT_SERIES
    public static final String CREATE_TABLE_RECEIPT_SERIES = "CREATE TABLE IF NOT EXISTS "
            + TABLE_RECEIPT_SERIES        + "("
            + KEY_RECEIPT_SERIAL  + " VARCHAR , "
            + KEY_RECEIPT_NUMBER + " VARCHAR )";

	/**
	 * Passes a null cursor factory so the platform's default cursors are used; nothing is opened
	 * here, and the schema work in onCreate or onUpgrade waits until the first call that asks for
	 * a database.
	 */
	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		mContext = context;
	}

	// creating required tables
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Each statement uses IF NOT EXISTS, so calling onCreate again on a database that still
		// has some of these tables skips those and creates only the missing ones. No table refers
		// to another, so the order of these calls carries no meaning.
		db.execSQL(CREATE_TABLE_CONTRACT_DATA);
		db.execSQL(CREATE_TABLE_CUSTOMER_DATA);
        db.execSQL(CREATE_TABLE_SOA_DATA);
        db.execSQL(CREATE_TABLE_MASTERS_CHECK);
        db.execSQL(CREATE_TABLE_REPAYMENT_DATA);
        db.execSQL(CREATE_TABLE_MAS_VALIDATION_TYPE);
        db.execSQL(CREATE_TABLE_REQUEST_FORECLOSURE);
        db.execSQL(CREATE_TABLE_REQUEST_OUTSTANDING_AMOUNT);
        db.execSQL(CREATE_TABLE_MAS_QUERY);
        db.execSQL(CREATE_TABLE_QUERIES);
        db.execSQL(CREATE_TABLE_FQA);
        db.execSQL(CREATE_TABLE_HLF_ADDRESSBOOK);
        db.execSQL(CREATE_TABLE_DENOMINATIONS);
        db.execSQL(CREATE_TABLE_OFFERS);
        db.execSQL(CREATE_TABLE_DATA_PUSHED_RECEIPT);
        db.execSQL(CREATE_TABLE_CUSTOMER_DCS);
        db.execSQL(CREATE_TABLE_RECEIPT_SERIES);
        // This list and the DROP list in onUpgrade must name the same tables; a table created here
        // but not dropped there keeps its old columns across an upgrade, because IF NOT EXISTS
        // skips it.
        db.execSQL(CREATE_TABLE_SOANEW_DATA);
        db.execSQL(CREATE_TABLE_OFFER_MASTER);
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Drop older tables
		db.execSQL("DROP TABLE " + TABLE_CONTRACT_DATA);
		// Each DROP is written without IF EXISTS, so it requires the table to exist in the old
		// database; for an absent table SQLite raises an error and the exception leaves onUpgrade
		// before onCreate is reached.
		db.execSQL("DROP TABLE " + TABLE_CUSTOMER_DATA);
        db.execSQL("DROP TABLE " + TABLE_SOA_DATA);
        db.execSQL("DROP TABLE " + TABLE_MASTERS_CHECK);
        db.execSQL("DROP TABLE " + TABLE_REPAYMENT_DATA);
        db.execSQL("DROP TABLE " + TABLE_MAS_VALIDATION_TYPE);
        db.execSQL("DROP TABLE " + TABLE_REQUEST_FORECLOSURE);
        db.execSQL("DROP TABLE " + TABLE_REQUEST_OUTSTANDING_AMOUNT);
        db.execSQL("DROP TABLE " + TABLE_MAS_QUERY);
        db.execSQL("DROP TABLE " + TABLE_QUERIES);
        db.execSQL("DROP TABLE " + TABLE_FQA);
        db.execSQL("DROP TABLE " + TABLE_HLF_ADDRESSBOOK);
        db.execSQL("DROP TABLE " + TABLE_DENOMINATIONS);
        db.execSQL("DROP TABLE " + TABLE_OFFERS);
        db.execSQL("DROP TABLE " + TABLE_DATA_PUSHED_RECEIPT);
        db.execSQL("DROP TABLE " + TABLE_CUSTOMER_DCS);
        db.execSQL("DROP TABLE " + TABLE_RECEIPT_SERIES);
        db.execSQL("DROP TABLE " + TABLE_SOANEW_DATA);
        // By this point every table and all its rows are gone, including receipts and deposit
        // records not yet sent anywhere; onCreate below rebuilds them empty from the current
        // create strings.
        db.execSQL("DROP TABLE " + TABLE_OFFER_MASTER);
        // Create tables again
		onCreate(db);
	}

    /**
     * synchronized stops two threads from both seeing a null instance and each building a helper.
     * The context stored is the one from the first call; contexts passed on later calls are
     * ignored apart from the log line.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {

        if (dbInstance == null) {
            dbInstance = new DatabaseHelper(context);
            Log.d("DatabaseInstance", "Null");
        } else
            Log.d("DatabaseInstance", "Available");

        return dbInstance;
    }

    //get data returns cursor
	public Cursor getData(String table) {
		// Returns every column and row of the named table; the table name is joined into the SQL
		// text, so it must be an exact table name and cannot be a bound argument.
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from "+table, null);
		return res;
	}

    /**
     * Runs the given SQL exactly as written with no bound arguments, so any values inside it must
     * already be quoted by the caller.
     */
    public Cursor getRawData(String query) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res = db.rawQuery(query, null);
        return res;
    }
    //get data returns cursor
    public Cursor getData(String table,String[] order) {
        SQLiteDatabase db = this.getReadableDatabase();
        // order must hold at least two strings: a column and a direction. For example,
        // {"aft_VoucherDate","DESC"} gives "select * from tbl ORDER BY aft_VoucherDate DESC"; an
        // array with fewer than two elements throws ArrayIndexOutOfBoundsException.
        Cursor res = db.rawQuery("select * from "+table+" ORDER BY "+order[0]+" "+order[1], null);
        return res;
    }

	/**
	 * Filters on a column literally named id and appends the integer directly into the SQL, so the
	 * result depends on the target table having a column of that name.
	 */
	public Cursor getData(String table,int id) {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor res = db.rawQuery("select * from "+table+" where id=" + id, null);
		return res;
	}

	//get data returns cursor
	public Cursor getData(String table,HashMap<String,String> cond) {
		SQLiteDatabase db = this.getReadableDatabase();
        // Placeholders and their values are filled in the same pass over the map, so the n-th "?"
        // always lines up with the n-th argument even though HashMap iteration order is not fixed.
        String[] sCond = new String[cond.size()];
        String[] args = new String[cond.size()];
        int i = 0;
        for (Map.Entry<String, String> entry : cond.entrySet()) {
            // Logs each condition key and value at error level. A null value throws
            // NullPointerException here at toString, before any query runs.
            Log.e("problem", entry.getKey() + " " + entry.getValue().toString());
            sCond[i] = entry.getKey()+"=?";
            args[i] = entry.getValue().toString();
            i++;
        }
        // Conditions are joined with AND. For example, {con_ContractNo: "C1", con_status: "A"}
        // gives "where con_ContractNo=? AND con_status=?" with args C1 and A in matching order. An
        // empty map leaves the where clause empty, which SQLite rejects as a syntax error.
        String sqlString = "select * from "+table+" where "+TextUtils.join(" AND " ,sCond );
       Log.d("SQL TEST",sqlString);
		Cursor res = db.rawQuery(sqlString, args);
		return res;
	}

    //get data returns cursor
    public Cursor getData(String table,HashMap<String,String> cond,String[] order) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] sCond = new String[cond.size()];
        String[] args = new String[cond.size()];
        int i = 0;

        for (Map.Entry<String, String> entry : cond.entrySet()) {
            // Same pairing of "col=?" strings and argument values as the unordered condition
            // query, built in one pass so positions match.
            sCond[i] = entry.getKey()+"=?";
            args[i] = entry.getValue().toString();
            i++;
        }
        // Needs both a non-empty condition map and at least two order strings: the column and then
        // the direction.
        String sqlString = "select * from "+table+" where "+TextUtils.join(" AND " ,sCond )+" ORDER BY "+order[0]+" "+order[1];
        Log.d("SQL TEST",sqlString);
        Cursor res = db.rawQuery(sqlString, args);
        return res;
    }

    //get data returns cursor
    public Cursor getData(String table,String[] order ,HashMap<String,String> cond) {
        SQLiteDatabase db = this.getReadableDatabase();
        String[] sCond = new String[cond.size()];
        String[] args = new String[cond.size()];
        int i = 0;

        for (Map.Entry<String, String> entry : cond.entrySet()) {
            sCond[i] = entry.getKey()+"=?";
            args[i] = entry.getValue().toString();
            i++;
        }
        // Here order needs three strings. The third is appended after the direction as raw SQL
        // text, so whatever it holds becomes the end of the statement.
        String sqlString = "select * from "+table+" where "+TextUtils.join(" AND " ,sCond )+" ORDER BY "+order[0]+" "+order[1]+" "+order[2];
        Log.d("SQL TEST",sqlString);
        Cursor res = db.rawQuery(sqlString, args);
        return res;
    }


    //get data query returns cursor
    public Cursor getData(String table,String dateKey, String[] dateRange,String linkReference,String resultType,String[] order) {
        SQLiteDatabase db = this.getReadableDatabase();
        String addtionalCond = "";
        String[] args;
        // resultType picks the filter. "All" adds the link reference; "RCT" or "RPS" adds the link
        // reference plus that voucher type; any other value uses only the date range and ignores
        // linkReference. A null resultType throws NullPointerException at this equals call.
        if(resultType.equals("All")){
            addtionalCond = " AND aft_LinkReferance= ?";
            // String.valueOf on a null reference yields the text "null", so a null linkReference
            // is bound as that four-letter string and matches no ordinary row instead of failing.
            args = new String[]{String.valueOf(dateRange[0]), String.valueOf(dateRange[1]), String.valueOf(linkReference)};
        }else if(resultType.equals("RCT") || resultType.equals("RPS")){
            // resultType is one of the fixed values checked above
            addtionalCond = " AND aft_LinkReferance= ? AND aft_VoucherType= '"+resultType+"'";
            args = new String[]{String.valueOf(dateRange[0]), String.valueOf(dateRange[1]), String.valueOf(linkReference)};
        }else {
            // Only the two date bounds are bound here, matching the two placeholders left in the
            // SQL when no link-reference condition is added.
            args = new String[]{String.valueOf(dateRange[0]), String.valueOf(dateRange[1])};
        }

        // BETWEEN includes both bounds, and dates held as text compare character by character. For
        // example, the range "2020-01-01" to "2020-01-31" includes a row dated "2020-01-31" but
        // misses one stored as "31-01-2020". dateKey and the order strings are joined in as raw
        // SQL.
        String sqlString = "select * from "+table+" where "+dateKey+" between ? and ? "+addtionalCond+" order by "+order[0] +" " +order[1];


        Log.d("SQL TEST",sqlString);

        Cursor res = db.rawQuery(sqlString,args);
        return res;
    }
    //check for count of rows
	public int numberOfRows(String table) {
		// queryNumEntries runs a COUNT(*) on the table and returns a long, which is narrowed to
		// int here.
		SQLiteDatabase db = this.getReadableDatabase();
		return (int) DatabaseUtils.queryNumEntries(db, table);
	}

	//truncate data
	public Integer truncate(SQLiteDatabase db, String table){
		// Works on the database handle the caller passes in, so it can run inside a transaction
		// the caller has open. A null where clause deletes every row and returns how many went;
		// the table itself and its columns remain.
		int nuofrowDeleted = db.delete(table, null, null);
		return nuofrowDeleted;
	}

	//truncate data returns int
	public Integer truncate(String table){
		// Same whole-table delete, but it opens its own writable handle instead of taking one from
		// the caller.
		SQLiteDatabase db = this.getWritableDatabase();
		int nuofrowDeleted = db.delete(table, null, null);
		return nuofrowDeleted;
	}

	// insert data returns the new row id; entries are removed from the map as they are consumed
	public long insert(String table,HashMap<String,String> conData) {
		// A bad key cannot abort the insert: each entry is checked on its own and failures are
		// dropped before the single insert at the end.
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues contentValues = new ContentValues();
		Iterator<Map.Entry<String, String>> it = conData.entrySet().iterator();

		while (it.hasNext()) {
			Map.Entry<String, String> pairs = it.next();
			try {
				// skips keys that are not columns of the table
				db.rawQuery("SELECT "+pairs.getKey()+" FROM "+table+" LIMIT 1", null).close();
				// A null value throws NullPointerException at toString inside the try, so that
				// entry is skipped in the same way as an unknown column.
				contentValues.put(pairs.getKey(), pairs.getValue().toString());
			} catch (Exception e) {

			}
			// Runs for every entry, kept or skipped, so the caller's map is always empty
			// afterwards; a caller that needs the values again must copy the map first.
			it.remove();
		}

		// db.insert returns the new row id, or -1 when the insert fails. If no entry survived the
		// checks, the values are empty and there is no null-column hint, so SQLite rejects the
		// statement and the result is -1.
		long insert = db.insert(table,null,contentValues);
		return insert;
	}

	//update data returns boolean
	public boolean update(String table,HashMap<String,String> conData,HashMap<String,String> where) {
        // Logs the whole where map at error level before the maps are emptied below.
        Log.e("update",where.toString());
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		Iterator<Map.Entry<String, String>> it = conData.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry<String, String> pairs = it.next();
			// Unlike the inserts, keys are not checked against the table here, so an unknown
			// column makes the update itself fail. A null value throws NullPointerException at
			// toString.
			contentValues.put(pairs.getKey(), pairs.getValue().toString());
			// Empties the caller's update map as it is read; the where map is emptied the same way
			// in the next loop.
			it.remove();
		}
		String strFilter="";
		String whereArgs[] = new String[where.size()];
        String conditionArr[] = new String[where.size()];
		it = where.entrySet().iterator();
		int i=0;
		while (it.hasNext()) {
			Map.Entry<String, String> pairs = it.next();
			// Where columns are also added to the SET values, each set to its own filter value, so
			// matched rows keep that value. If a key appears in both maps, this later put wins.
			// For example, setting con_status to "C" with a where of con_status "A" leaves the
			// matched rows at "A".
			contentValues.put(pairs.getKey(), pairs.getValue().toString());
			it.remove();
			// Each condition becomes "col = ?" with its value in the same slot of whereArgs, so
			// the joined clause and its arguments stay aligned.
			strFilter = pairs.getKey()+" = ?";
			whereArgs[i] = pairs.getValue().toString();
            // Logs each bound where value at error level.
            Log.e("binderror",whereArgs[i]);
			conditionArr[i]=strFilter;
			i++;
		}
		// With an empty where map the joined clause is an empty string, so SQLiteDatabase adds no
		// WHERE and every row in the table is updated. The result is the number of rows affected.
		int val = db.update(table,contentValues,TextUtils.join(" AND ",conditionArr), whereArgs);

		// True when at least one row changed.
		return val > 0 ;
	}

    // insert data returns the new row id; "null" values are stored as empty strings
    public long insert(SQLiteDatabase db,String table,HashMap<String,String> conData) {
        // Uses the caller's database handle, so a batch of these inserts can share one transaction
        // the caller opens and commits.
        ContentValues contentValues = new ContentValues();
        Iterator<Map.Entry<String, String>> it = conData.entrySet().iterator();

        while (it.hasNext()) {
            Map.Entry<String, String> pairs = it.next();
            try {
                // The same column check as the other insert: a key that is not a column of the
                // table throws here and is dropped by the empty catch.
                db.rawQuery("SELECT "+pairs.getKey()+" FROM "+table+" LIMIT 1", null).close();

              // A null value, or the text "null" in any letter case such as "NULL" or "Null", is
              // stored as an empty string, so the column ends up holding "" and never SQL NULL
              // from this path.
              if(pairs.getValue()!= null && !pairs.getValue().toString().equalsIgnoreCase("null")){
                    contentValues.put(pairs.getKey(), pairs.getValue().toString());
                }else {
                    contentValues.put(pairs.getKey(), "");
                }
            } catch (Exception e) {

            }
            // As in the other insert, every entry is removed from the caller's map whether or not
            // it was stored.
            it.remove();
        }

        // Returns the row id from db.insert, or -1 on failure. For the deposit-slip table this is
        // the receiptMapId assigned by AUTOINCREMENT.
        long insert = db.insert(table,null,contentValues);
        // Logs each new row id, or -1 on failure, under the Dashboard tag.
        Log.d("Dashboard","id: "+insert);
        return insert;
    }
}
