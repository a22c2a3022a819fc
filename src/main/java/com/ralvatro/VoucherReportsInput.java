/*
 * Lets the user pick a member and a from/to date range, then requests a voucher report and opens
 * VoucherReports once the results are stored in the static mData list. onCreate seeds both dates
 * with today, wires up a member autocomplete and two date pickers, and sets up the submit button.
 * The submit button validates the range, then either shows a wallet choice (when
 * ResponseString.getDMR() is 2) or calls webServiceCalling at once. webServiceCalling runs
 * AsynctaskVoucher and copies its vouchers into mData. GetVoucherReport is a second path that
 * posts a SOAP request itself and parses the JSON reply into mData.
 */
package com.ralvatro;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norvalia.AsyncLib.AsynctaskVoucher;
import com.norvalia.BasePage;
import com.norvalia.BeansLib.AutocompletetextviewGeSe;
import com.norvalia.BeansLib.ResponseString;
import com.norvalia.BeansLib.VoucherGeSe;
import com.norvalia.InterfaceLib.VoucherReportCallback;
import com.norvalia.InterfaceLib.clearControl;
import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.ralvatro.adapter.AdapterVoucherReport;
import com.ralvatro.adapter.AutoCompleteAdapter2;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class VoucherReportsInput extends BaseActivity implements clearControl {

	static int index;
	RecyclerView voucherList;
	
	ArrayList<AutocompletetextviewGeSe> memberList = null;

	AutoCompleteTextView ledgerMmemberView;
	
	AutoCompleteAdapter2 adapter;
	
	private DatePickerDialog fromDatePickerDialog;
	private DatePickerDialog toDatePickerDialog;
	TextView dateFromEdit;
	TextView dateToEdit;
	/**
	 * The six date parts are static, so every instance shares them. onCreate resets them to today,
	 * and the pickers both read and write them. Months are stored 1-based, unlike Calendar and
	 * DatePickerDialog, which count from 0.
	 */
	private static int fromyear;
	private static int toyear;
	private static int frommonth;
	private static int tomonth;
	private static int fromday;
	private static int today;
	Calendar c;
	
	private AdapterVoucherReport mAdapter;
	/**
	 * Public and static, so the list outlives this activity. Both request paths clear and refill
	 * it before starting VoucherReports.
	 */
	public static ArrayList<VoucherGeSe> mData;
	
	
	String selectedFirm;
	String selectedMob;
	/**
	 * Starts empty, so a report can be requested with no member picked. Whatever value it holds is
	 * passed to AsynctaskVoucher.
	 */
	String selectedMcode="";
	
	Button btn_ledgersubmit;
	/**
	 * Read from the launching Intent; onBackPressed uses it to decide where back navigation goes.
	 */
	String activity_name = null;
	
	String currentdate;
	String fromDate;
	String toDate;

	Boolean alertdialog = false;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.voucher_report);
		
		Updatetollfrg(getResources().getString(R.string.txt_vouchersummary));
		
		// selectedWallet is not declared in this class. It starts at 1, the same value the submit
		// path uses when no wallet choice is offered.
		selectedWallet = 1;
		
		memberList = new ArrayList<AutocompletetextviewGeSe>();
		mData = new ArrayList<VoucherGeSe>();
		
		activity_name = getIntent().getStringExtra("activity_name");
		
		dateFromEdit = (TextView) findViewById(R.id.setTrnFromdate);
		dateToEdit = (TextView) findViewById(R.id.setTrnTodate);
		
		voucherList = (RecyclerView) findViewById(R.id.listTrnReport);
		
		btn_ledgersubmit = (Button) findViewById(R.id.btn_ledgerSubmit);
		
		c = Calendar.getInstance();
		fromyear = c.get(Calendar.YEAR);
		// Calendar.MONTH is 0-based, so a value of 2 is stored as 3; the pickers subtract 1 again
		// when they open.
		frommonth = c.get(Calendar.MONTH)+1;
		fromday = c.get(Calendar.DAY_OF_MONTH);
		
		toyear = c.get(Calendar.YEAR);
		tomonth = c.get(Calendar.MONTH)+1;
		today = c.get(Calendar.DAY_OF_MONTH);
				
		// Unlike the text the pickers set, this has no trailing space, so an untouched date is
		// sent as plain day/month/year.
		currentdate = fromday+"/"+frommonth+"/"+fromyear;
		dateFromEdit.setText(currentdate);
		
		dateToEdit.setText(currentdate);
		
		ledgerMmemberView = (AutoCompleteTextView) findViewById(R.id.autoCompleteTextView1);
		
		memberList = GetList(VoucherReportsInput.this,"");

		// The adapter is attached only when GetList returns a list. A threshold of 3 means
		// suggestions appear after three typed characters.
		if (memberList != null) {
			adapter = new AutoCompleteAdapter2(this,
				R.layout.autocompletetextview_layout, memberList);
			ledgerMmemberView.setThreshold(3);
			ledgerMmemberView.setAdapter(adapter);
		}
		
		ledgerMmemberView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int index,
					long id) {
				
				// Looks up the clicked row in the adapter by position and keeps its firm, mobile
				// number and member code for the request.
				if (adapter.getCount() > 0) {
					
					closeKeyboard(VoucherReportsInput.this);
					
					AutocompletetextviewGeSe getSet = adapter.getItem(index);
					selectedFirm = getSet.getAfirm();
					selectedMob = getSet.getAmob();
					selectedMcode = getSet.getAmcode();
					
				}
				
			}

			public void onNothingSelected(AdapterView<?> parent) {
				
			}
		});
		

		
		
		
		dateFromEdit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
					
			 
				// The picker opens on the last picked date because the static fields are reused.
				// Its month is 0-based, so a stored 3 is passed as 2.
				fromDatePickerDialog = new DatePickerDialog(VoucherReportsInput.this, 
					        new DatePickerDialog.OnDateSetListener() {
					 
					    @Override
					            public void onDateSet(DatePicker view, int year, int month, int day) {
					            	fromday = day;
					            	frommonth = month + 1;
					            	fromyear = year;
					            	// The shown text ends with a space. Submit reads this text
					            	// unchanged into fromDate and sends it as FDT.
					            	dateFromEdit.setText("" + fromday + "/"+frommonth+"/" + fromyear + " ");
					            	}
					        }, fromyear, frommonth-1, fromday);
		        
		        
				fromDatePickerDialog.show();
				
			}
			
			
			
			
		});
		
		
		
		dateToEdit.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v) {
			 
				toDatePickerDialog = new DatePickerDialog(VoucherReportsInput.this, 
					        new DatePickerDialog.OnDateSetListener() {
					 
					    @Override
					            public void onDateSet(DatePicker view, int year, int month, int day) {
					            	today = day;
					            	tomonth = month + 1;
					            	toyear = year;
					            	// Same format as the from date, trailing space included.
					            	dateToEdit.setText("" + today + "/"+tomonth+"/" + toyear + " ");
					            	}
					        }, toyear, tomonth-1, today);
		        
		        
				toDatePickerDialog.show();
				
			}
			
			
			
			
		});
		
		
		btn_ledgersubmit.setOnClickListener(new View.OnClickListener() 
		{
	    	 public void onClick(View v) 
	    	 {
				
				// These checks only catch empty text. The range itself is checked by validateDate
				// on the int fields, not on the text.
				if(dateFromEdit.getText().toString().length() == 0)
				{
					toastValidationMessage(VoucherReportsInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
				}
				
				else if(dateToEdit.getText().toString().length() ==0)
				{
					toastValidationMessage(VoucherReportsInput.this, getResources().getString(R.string.plsenterdate), R.drawable.error);
				}
				else
				{
					fromDate =dateFromEdit.getText().toString();
					toDate =dateToEdit.getText().toString();
					
					// validateDate gets the stored int parts and a mode string asking it to check
					// both ends of the range.
					if(validateDate(VoucherReportsInput.this, frommonth, fromyear,fromday, tomonth, toyear, today,"validatebothFromToDate"))
				    {
						try
					        {
					            	// A DMR value of 2 shows a dialog offering two wallets; any
					            	// other value sends a wallet-1 request straight away.
					            	if(ResponseString.getDMR() == 2)
							        {
							        	final CharSequence[] items = {"Regular Wallet","DMR Wallet"};
							    	   
							        	walletSelection(VoucherReportsInput.this, items);
								    
							        }else{
							        	selectedWallet = 1;
							        	webServiceCalling(VoucherReportsInput.this, selectedWallet);
							        }
					        }catch(Exception e1){
					        	
					        	// An exception during request setup installs ExceptionHandler as
					        	// the default handler for uncaught exceptions; no message is
					        	// shown.
					        	Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(VoucherReportsInput.this));
					        }
				    }
				 
				}
			 
    	 }
		});
		
	}
	

	/**
	 * The first argument is this activity itself, used for the connectivity check and for toasts.
	 */
	private void webServiceCalling(final VoucherReportsInput voucherReportsInput, int wallettype) throws Exception
	{
		if (isInternetConnected(voucherReportsInput)) 
		{
				
				// AsynctaskVoucher receives the date texts, member code and wallet type, plus the
				// field names to read from each voucher record. It is started by calling
				// onPreExecute with the web method name.
				new AsynctaskVoucher(voucherReportsInput, fromDate, toDate, new VoucherReportCallback()
				{
					
					@Override
					public void run(ArrayList<VoucherGeSe> vouchers) {
						
						// Success is a status code of "0" held in ResponseString. mData is
						// cleared, then filled, so VoucherReports sees only this reply's vouchers.
						if (ResponseString.getStcode().equals("0")) {

						mData.clear();
						mData.addAll(vouchers);
					    Intent intent = new Intent(VoucherReportsInput.this,VoucherReports.class);
						startActivity(intent);
						
					   } 
					   else 
					   {
							toastValidationMessage(voucherReportsInput, ResponseString.getStmsg(),
									R.drawable.error);
					   }
					// Reset after both success and failure, so the next submit starts from wallet
					// 1 unless it is changed again.
					selectedWallet = 1;
				
					}
					
				},selectedMcode, wallettype,"VOUCHERNO","MEMBERCODE","FIRMNAME","VOUCHERDATE","REFNO","AMOUNT","REMARKS").onPreExecute("GetVoucherReport");
				
			
		} else 
		{
			toastValidationMessage(voucherReportsInput,
					getResources().getString(R.string.checkinternet),
					R.drawable.error);
		}
		
		
	}
	
	
	
	/**
	 * Unlike webServiceCalling, this takes the member code as an int argument and does the request
	 * and the parsing itself.
	 */
	public void GetVoucherReport(final Context con, final int MemberCode)
	{
		try 
		{
			if (!isInternetConnected(VoucherReportsInput.this)) {
				toastValidationMessage (VoucherReportsInput.this,getResources().getString(R.string.checkinternet),
						R.drawable.error);

			} else {

				// The progress dialog appears only when the member box is empty. The
				// closeProgressDialog call at the end of onResponse runs either way.
				if (ledgerMmemberView.getText().toString().isEmpty()) {
					showProgressDialog(VoucherReportsInput.this);
				}

				String REQTYPE = "VREP";
				// Mobile number and password are trimmed. The dates go in exactly as shown on
				// screen, including any trailing space from a picker.
				String reqText = "<MRREQ>" + 
			    					"<REQTYPE>" + REQTYPE + "</REQTYPE>" + 
									 "<MOBILENO>" + ResponseString.getMobno().trim() + "</MOBILENO>" + 
									 "<SMSPWD>" + ResponseString.getSmspwd().trim() + "</SMSPWD>" + 
									 "<MEMBERCODE>" + MemberCode + "</MEMBERCODE>" + 
									 "<WT>" + selectedWallet + "</WT>" + 
									 "<FDT>" + fromDate + "</FDT>" + 
									 "<TDT>" + toDate + "</TDT>" + 
								 "</MRREQ>";

				
				// soapRequestdata wraps the XML for the GetVoucherReport method. It is posted to
				// service.asmx with the SOAP 1.2 content type.
				String envelope = soapRequestdata(reqText, "GetVoucherReport");

				AndroidNetworking.post(com.norvalia.BeansLib.CommonSettingGeSe.getURL() + "service.asmx")
						.setContentType("application/soap+xml")
						.addByteBody(envelope.getBytes())
						.setPriority(Priority.HIGH).setTag("GetVoucherReport")
						.build()
						.getAsString(new StringRequestListener() {
							@Override
							public void onResponse(String response) {
								

					            JSONObject jObj = BasePage.GetJSON(response);
					            if (jObj == null) {
					            	BasePage.toastValidationMessage(VoucherReportsInput.this, "Data Parsing Error",
										R.drawable.error);
					                    	}else{
					                    		
					                    		try {
								      				JSONObject jObjMR = jObj.getJSONObject("MRRESP");
								      				// STCODE 0 means success. Any other code carries the
								      				// error text in STMSG.
								      				int responsestatus = jObjMR.getInt("STCODE");
								      				if (responsestatus == 0) {
								      					
								      					if (mData.size() > 0) {
								      						   mData.clear();
								      						}
								      					// STMSG is an array for several vouchers, a single object for one
								      					if (jObjMR.get("STMSG") instanceof JSONArray) {
								      						JSONArray stmsg = jObjMR.getJSONArray("STMSG");
								      						for (int i = 0; i < stmsg.length(); i++) {
								      							JSONObject explrObject = stmsg.getJSONObject(i);	
								      					    	
								      							VoucherGeSe map = new VoucherGeSe();
								      					    	
								      					    
								      					    	map.setVoucheNo(explrObject.getString("VOUCHERNO"));
								      					    	map.setmcode(explrObject.getString("MEMBERCODE"));
								      					    	map.setFirmName(explrObject.getString("FIRMNAME"));
								      					    	map.setVoucherDate(explrObject.getString("VOUCHERDATE"));
								      					    	map.setRefno(explrObject.getString("REFNO"));
								      					    	map.setAmount(explrObject.getString("AMOUNT"));
								      					    	map.setRemarks(explrObject.getString("REMARKS"));
								      					    	mData.add(map);
								      					    	}
								      					} else {
								      						JSONObject explrObject = jObjMR.getJSONObject("STMSG");
								      						VoucherGeSe map = new VoucherGeSe();
								      				    	
								      					    
								      				    	map.setVoucheNo(explrObject.getString("VOUCHERNO"));
								      				    	map.setmcode(explrObject.getString("MEMBERCODE"));
								      				    	map.setFirmName(explrObject.getString("FIRMNAME"));
								      				    	map.setVoucherDate(explrObject.getString("VOUCHERDATE"));
								      				    	map.setRefno(explrObject.getString("REFNO"));
								      				    	map.setAmount(explrObject.getString("AMOUNT"));
								      				    	map.setRemarks(explrObject.getString("REMARKS"));
								      				    	mData.add(map);
								      					}
								      					// An empty result hides the list instead of opening
								      					// the report screen.
								      					if(mData.size()>0){
								      					Intent intent = new Intent(VoucherReportsInput.this,VoucherReports.class);
								      					startActivity(intent);
								      					}
								      					else{
								      						
								      						voucherList.setVisibility(View.GONE);
								      					}
								      				} else {
								      					BasePage.toastValidationMessage(VoucherReportsInput.this,jObjMR.getString("STMSG"),R.drawable.error);
								      					
								      					// Only this message, ignoring case, hides the list
								      					// and drops stale vouchers. Any other error leaves
								      					// mData as it was.
								      					if(jObjMR.getString("STMSG").equalsIgnoreCase("Voucher Not Found")){
								      						voucherList.setVisibility(View.GONE);
								      						if (mData.size() > 0) {
								      						   mData.clear();
								      						}
								      					}
								      				}

								      			} catch (Exception e) {
								      				// A missing key or a wrong type in any record stops
								      				// parsing, and records added before it stay in
								      				// mData.
								      				e.printStackTrace();
								      				BasePage.closeProgressDialog();
								      				BasePage.toastValidationMessage(VoucherReportsInput.this, "Data Parsing Error", R.drawable.error);
								      			}  
					                    	
					                    	}
					            
					            // Runs after every reply that reaches this method, including the
					            // case where the JSON could not be parsed.
					            BasePage.closeProgressDialog();

							}
							@Override
							public void onError(ANError error) {
								// A network failure shows only a generic error message.
								BasePage.toastValidationMessage(VoucherReportsInput.this, getResources().getString(R.string.error_occured), R.drawable.error);
							}
						});
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}


	@Override
	public void onBackPressed() {
		
		// Comparing with the constant first keeps a null activity_name from throwing. For null or
		// any other value, back press does nothing, because super is not called.
		if ("Homepage".equals(activity_name)) {

			finish();
			Intent intent = new Intent(VoucherReportsInput.this, HomePage.class);
			intent.putExtra("backpage", "home");
			// With CLEAR_TOP, an existing HomePage in the task is reused and the screens above it
			// are removed.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		} else if ("VoucherEntry".equals(activity_name)) {

			finish();
			Intent intent = new Intent(VoucherReportsInput.this,VoucherEntry.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}

	}
	
	@Override
	public void onClearControl() {

	}
	
	@Override
	protected void onPause()
	{
		super.onPause();

		// Keeps the progress dialog from staying up while the screen is not visible.
		closeProgressDialog();
	}


	@Override
	public void selectCall(int walletflagfromdialog) {
	
		try {
			// Sends the request with the current selectedWallet value; the walletflagfromdialog
			// argument is not read here.
			webServiceCalling(VoucherReportsInput.this, selectedWallet);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


}
