/**
 * Handles one outgoing request at a time: sending an SMS, opening the site URL or dialling the
 * call number, with targets read from application properties by init. send records the mode and
 * queues App.TASK_SENDING through QCoreApi only when no request is pending. execute then performs
 * the request for that mode, stores RESULT_OK or RESULT_FAILURE in iResult and clears the mode. A
 * value of -128 means idle in _iMode and no result yet in iResult. UpdateTexts splices the code,
 * number and payment text into QTxtApi's text table.
 */
public final class QSmsApi {
    public static final int MODE_SMS_SEND = 0;
    public static final int MODE_OPEN_URL = 1;
    public static final int MODE_CALL_PHONE = 2;
    public static final int RESULT_OK=1;
    public static final int RESULT_FAILURE = 0;
    private static QSmsApi _cSend = null;
    private static int _iMode = -128;
    public static int iResult = -128;
    public final static int P_SA_WMA=0;
    public final static int P_SA_SAMSUNG=1;
    public final static int P_SA_SIEMENS=2;
    public static final int PREP_SMS_API=0;
    public static String smscode;
    public static String smsnumber;
    public static String nosms;
    public static String paymenttext;
    public static String siteurl;
    public static String callnumber;
    public static String midletversion;

    private QSmsApi() {}
    public static final void send(int iMode){
        if(_cSend==null){
            _cSend = new QSmsApi();
        }
        // A second send while a request is pending is ignored and the first mode is kept.
        if(_iMode == -128){
            _iMode=iMode;
            iResult=-128;
            QCoreApi.newTask(App.TASK_SENDING);
        }
    }
    public static final void execute()throws Exception{
        if(_iMode == MODE_CALL_PHONE){
            iResult=(_cSend.platformRequest(callnumber,"tel:")) ? RESULT_OK : RESULT_FAILURE;
        } else if(_iMode == MODE_OPEN_URL){
            iResult=(_cSend.platformRequest(siteurl,"http://")) ? RESULT_OK : RESULT_FAILURE;
        } else if(_iMode == MODE_SMS_SEND){
            iResult=(_cSend.sms(smsnumber,smscode)) ? RESULT_OK : RESULT_FAILURE;
        }
        // The reset also runs for unknown modes, which leave iResult at -128. platformRequest
        // throws whenever its address is set, so for calls and URLs this line is skipped and the
        // exception reaches execute's caller.
        _iMode=-128;
    }
    public boolean sms(String iSmsNumber, String iSmsCode){
	javax.microedition.io.Connection conn;
	javax.wireless.messaging.MessageConnection mc;
	boolean done;
	javax.wireless.messaging.Message msg;
	done = false;
	conn = null;
	mc = null;
	try{
            conn = javax.microedition.io.Connector.open("sms://"+iSmsNumber);
            // The do-while(false) lets break skip the sending steps when the connection is null,
            // leaving done false.
            do{

		if(conn == null) break;

		mc = (javax.wireless.messaging.MessageConnection)conn;

                msg =  mc.newMessage(javax.wireless.messaging.MessageConnection.TEXT_MESSAGE);

                ((javax.wireless.messaging.TextMessage)msg).setPayloadText(String.valueOf(iSmsCode));

                msg.setAddress("sms://"+iSmsNumber);

                mc.send(msg);

                done = true;
		// Success moves Scene.iQueryId to the main menu; any exception above sends it to the SMS
		// error dialog instead.
		Scene.iQueryId=D.SCN_MAIN_MENU;
            }
            while(false);
	}
	catch(Exception e){
            Scene.iQueryId=D.SCN_DLG_SEND_SMS_ERROR;
	}
	finally{
            try{
			// mc is conn cast, so the same connection is closed twice. If opening failed, mc and
			// conn are null and the NullPointerException is caught; any close error is swallowed.
			mc.close();
            }
            catch(java.lang.NullPointerException e) {}
            catch(Exception e) {}
            try{
			conn.close();
            }
            catch(java.lang.NullPointerException e) {}
            catch(Exception e) {}
	}
	return done;
    }
    public final boolean platformRequest(String address, String prefix)throws Exception{
        String url;
        // A null address returns false, which execute turns into RESULT_FAILURE. Otherwise the
        // prefixed string, such as "tel:" plus the number, goes to M.instance.platformRequest and
        // the method always throws afterwards.
        if(address != null) {
            url = prefix+address;
            M.instance.platformRequest(url);
            throw new Exception("Closed by Browser");
        }
        return false;
    }
    public static final void UpdateTexts() {
        if (smscode==null || paymenttext==null || smsnumber==null){
            return;
        }
        byte[] ret ;
        byte[] smscodebyte = QTxtApi.str2Text(0," "+smscode+" ");
        byte[] smsnumberbyte = QTxtApi.str2Text(0," "+smsnumber+".\n");
        byte[] paymenttextbyte = QTxtApi.str2Text(0," "+paymenttext+".");
        int smscodelen = smscodebyte.length;
        int paymenttextlen = paymenttextbyte.length;
        int smsnumberlen = smsnumberbyte.length;
        short start = QTxtApi._TxtIndxs[118];
        // start equals _TxtIndxs[118], so first is always 0. cut1 and cut2 are the byte lengths of
        // entries 118 and 119, and last is everything from entry 118 to the end.
        int first = QTxtApi._TxtIndxs[118] - start;
        int last = QTxtApi._Txts.length-QTxtApi._TxtIndxs[118];
        short start1 = QTxtApi._TxtIndxs[118];
        int cut1 = QTxtApi._TxtIndxs[118+1] - start1;
        short start2 = QTxtApi._TxtIndxs[118+1];
        int cut2 = QTxtApi._TxtIndxs[118+2] - start2;
        boolean nosms_boolean;
        // Unlike the three values tested above, nosms is not checked for null, so it must be set
        // before this call.
        nosms_boolean = nosms.equals("0");
        // mid is the size of the inserted block. With entry lengths 10 and 15, code 6, number 8
        // and payment 12 bytes, and nosms not "0", mid is 10 + 6 + 15 + 8 + 12 = 51; with nosms
        // "0" it is just 12.
        int mid = nosms_boolean ? paymenttextlen : first+cut1+smscodelen+cut2+smsnumberlen+paymenttextlen ;
        ret = new byte[QTxtApi._Txts.length + mid];
        System.arraycopy(QTxtApi._Txts,0,ret,0,start+ first);
        if (nosms_boolean){
            System.arraycopy(paymenttextbyte,0,ret,start+first,paymenttextlen);
        } else {
            System.arraycopy(QTxtApi._Txts,start1,ret,start+first,cut1);
            System.arraycopy(smscodebyte,0,ret,start+first+cut1,smscodelen);
            System.arraycopy(QTxtApi._Txts,start2,ret,start+first+cut1+smscodelen,cut2);
            System.arraycopy(smsnumberbyte,0,ret,start+first+cut1+smscodelen+cut2,smsnumberlen);
            System.arraycopy(paymenttextbyte,0,ret,start+first+cut1+smscodelen+cut2+smsnumberlen,paymenttextlen);
        }
        // The block sits at the old start of entry 118 and the original bytes from there on move
        // up by mid. Moving every index from 118 onward by mid keeps them on their original bytes;
        // each call inserts another block.
        System.arraycopy(QTxtApi._Txts,start+first,ret,start+mid,last);
        QTxtApi._Txts = ret;
        for (int i=118;i<QTxtApi._TxtIndxs.length;i++){
            QTxtApi._TxtIndxs[i] += mid;
        }
    }

    public static final void init()throws Exception{
        // getAppProperty returns null for an absent property, which makes UpdateTexts return early
        // when the code, number or payment text is missing.
        smscode=M.instance.getAppProperty("Code");
        smsnumber=M.instance.getAppProperty("Short-Number");
        paymenttext=M.instance.getAppProperty("Payment-Text");
        nosms=M.instance.getAppProperty("noSms");
        siteurl=M.instance.getAppProperty("SiteUrl");
        callnumber=M.instance.getAppProperty("Call-Namber");
        midletversion=M.instance.getAppProperty("MIDlet-Version");
    }
}
