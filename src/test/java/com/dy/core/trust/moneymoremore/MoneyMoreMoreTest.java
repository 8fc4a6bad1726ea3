/*
 * End-to-end tests of the MoneyMoreMore trust integration against the stub platform server.
 * Operations are submitted through the site with operate and travel through the stub and back; the
 * site's tables, read with column and the FUNDS query, are then compared with the stub's own
 * balances. Accounts and orders at the stub are made directly by gateway, which signs a form with
 * the merchant key as the site would, and open and tender build on it. The mmm instance also calls
 * the platform's service methods directly, and lastOrder carries the last tender order from tender
 * to the query test.
 */
package com.dy.core.trust.moneymoremore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import static com.dy.StandInBridge.fields;
import static com.dy.StandInBridge.form;
import static com.dy.StandInBridge.params;

import com.dy.StandInBridge;
import com.dy.WebTestBase;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustTender;
import com.dy.core.trust.yeepay.YeepayRequestDetail;
import com.dy.core.utils.DyHttpClient;
import com.google.gson.Gson;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import stubs.platform.MoneyMoreMorePlatform;

/**
 * 乾多多端到端：站点表单经平台替身（stubs.platform.PlatformServer）回到站点，以及站点调用的平台服务接口
 */
public class MoneyMoreMoreTest extends WebTestBase {

    /**
     * Passed as ReturnURL, notify URL and basePath in the direct calls;
     * aBatchWhoseAuditCannotBeSentIsListedAsFailed uses the same host and port as an out-of-reach
     * audit URL.
     */
    private static final String BASE = "http://127.0.0.1:1";

    /**
     * The merchant's platform number from the config. It becomes the site_trust_account setting,
     * and autoTenderNeedsTheTenderAuthorisation reads its stub balance to see the fee arrive.
     */
    private static final String PLATFORM = MoneyMoreMore.moneyMoreMoreConfig.getPlatformNo();

    /**
     * Gives a member's site funds as "total/balance/frozen", e.g. "100.00/100.00/0.00", so one
     * string compares all three amounts.
     */
    private static final String FUNDS = "select concat(total, '/', balance, '/', frozen) from fn_account where member_id = ?";

    /**
     * Given to useStandIn before each test; the balances helper reads the stub through it.
     */
    private final MoneyMoreMore mmm = new MoneyMoreMore();

    /** The OrderNo of the last tender posted to the stand-in */
    private static String lastOrder;

    /**
     * Runs before each test, handing mmm to useStandIn and selecting "moneymoremore" with
     * usePlatform.
     */
    @Before
    public void setUp() throws Exception {
        useStandIn(mmm);
        usePlatform("moneymoremore");
    }

    @Test
    public void operationsThroughTheSite() throws Exception {
        // A member with no trust account yet; registering through the site gives it one, read back
        // from mb_member and starting with "m".
        long id = member("mmm", null);
        assertEquals("操作成功", operate(id, "trust", "register"));
        String account = (String) column("select trust_account from mb_member where id = ?", id);
        assertTrue(account, account.startsWith("m"));
        // The site's trust account is set to the merchant's own number; on the stub's side, turn
        // shows up as a transfer to this account.
        jdbc.update("insert into sys_system_config (nid, value) values ('site_trust_account', ?)", PLATFORM);
        // The borrower and the seller of the claim get stub accounts that start empty.
        long borrower = member("borrow", open(null)), seller = member("seller", open(null));
        // loan and roam are the borrower's loans with part_status "0"; own is the member's own
        // loan with "1", used by signLoan and by both periods.
        long loan = loan(borrower, "0"), roam = loan(borrower, "0"), own = loan(id, "1");
        // roam gets category_type 3; the table's tenderRoam row tenders to it, and the borrower is
        // paid at once.
        jdbc.update("update fn_loan set category_type = '3' where id = ?", roam);
        // The seller's earlier tender of 100 to loan, at status 1, and a transfer of it for 5 that
        // the member buys with buyTransfer; afterwards the tender's member_id is the member's, as
        // checked below.
        long claim = insert("insert into fn_tender (loan_id, member_id, amount, status) values (?, ?, 100, 1)", loan, seller);
        long transfer = insert("insert into fn_tender_transfer (tender_id, member_id, amount) values (?, ?, 5)", claim, seller);
        // VIP level "gold" with a fee of 5, applied for by vipApply.
        jdbc.update("insert into mb_member_vip_category (ind, name, fee) values ('gold', '黄金会员', 5)");
        // Two periods of own, each with one fee-free recovery of principal 3 plus interest 1 to
        // the seller; first is repaid normally and second in advance.
        long first = period(own, id, 1, seller, 1), second = period(own, id, 1, seller, 1);
        // Each row runs after the one before, so the expected funds add up. Recharging 100 gives
        // 100; withdrawing 30 leaves 70; turning 20 leaves 50. The tender of 10 moves 10 from
        // balance to frozen (50/40/10), while tenderRoam takes 10 outright (40/30/10). Buying the
        // transfer costs 5, the VIP fee 5, signLoan 2, repay 4 (3 + 1) and advanceRepay 3, ending
        // at 21/11/10.
        String[][] table = {
            // operation, request parameters, what the site recorded, expected
            { "recharge", "amount=100", FUNDS, "100.00/100.00/0.00" },
            { "withdraw", "money=30", FUNDS, "70.00/70.00/0.00" },
            { "turn", "amount=20", FUNDS, "50.00/50.00/0.00" },
            { "bindBankCard", "", "select concat(bank_nid, '/', status) from mb_member_bank where member_id = ?", "ICBC/1" },
            { "authorize", "", "select status from fn_loan_auto_config where member_id = ?", "1" },
            { "tender", "loanId=" + loan + "&amount=10", FUNDS, "50.00/40.00/10.00" },
            // a roam tender needs no audit: the platform pays the borrower at once
            { "tenderRoam", "loanId=" + roam + "&amount=10", FUNDS, "40.00/30.00/10.00" },
            { "buyTransfer", "id=" + transfer, FUNDS, "35.00/25.00/10.00" },
            { "vipApply", "vipLevel=gold", FUNDS, "30.00/20.00/10.00" },
            { "signLoan", "loanId=" + own + "&amount=2", FUNDS, "28.00/18.00/10.00" },
            { "repay", "repay_id=" + first, FUNDS, "24.00/14.00/10.00" },
            { "advanceRepay", "repay_id=" + second, FUNDS, "21.00/11.00/10.00" },
        };
        for (String[] row : table) {
            // Splits "loanId=5&amount=10" on = and & into alternating names and values; an empty
            // string is mapped to no parameters, because split would give one empty element.
            assertEquals(row[0], "操作成功", operate(id, "trust", row[0], row[1].isEmpty() ? new String[0] : row[1].split("[=&]")));
            assertEquals(row[0], row[3], String.valueOf(column(row[2], id)));
            // The newest trust_log row must have status 1 after each operation.
            assertEquals(row[0], 1, column("select status from trust_log order by id desc limit 1"));
        }
        // the claim bought, the tender frozen, the roam tender paid to the borrower, the periods repaid, a VIP
        assertEquals(String.format("1/%d,0/%<d,1/%<d", id), column("select group_concat(status, '/', member_id order by id) from fn_tender"));
        // The borrower holds only the roam tender's 10, while the tender to loan stays frozen at
        // the member.
        assertEquals("10.00/10.00/0.00", column(FUNDS, borrower));
        // The roam tender's log carries a platform number beginning "LN", like the LoanNos that
        // tender collects.
        assertTrue(column("select trust_nid from trust_tender_log where loan_id = ?", roam).toString().startsWith("LN"));
        // Both periods are at status 1, the transfer is at status 1, and the member is a VIP.
        assertEquals("1,1/1/1", column("select concat((select group_concat(status) from fn_loan_repay_period), '/', f.status, '/', m.is_vip)"
                + " from fn_tender_transfer f, mb_member m where m.id = ?", id));
        // The seller got 5 for the claim, 4 from repay and 3 from advanceRepay: 12. At the stub
        // the member holds 46, of which 35 (turn 20 + tender 10 + VIP fee 5) is frozen, against
        // the site's total of 21.
        assertEquals("12.00/12.00/0.00", column(FUNDS, seller));
        // the stand-in's side: the transfer to the site's account, the tender and the VIP fee wait for the platform's audit
        assertEquals(Arrays.asList("46.00", "11.00", "35.00"), balances(account));

        // from the app, and a company
        long app = member("app", null);
        // Registering from the app also gives an account starting with "m".
        assertEquals("操作成功", operate(app, "phone", "register"));
        assertTrue(((String) column("select trust_account from mb_member where id = ?", app)).startsWith("m"));
        long corp = member("corp", null);
        // corpRegister runs once a mb_rating_company row exists for the member; the outcome is an
        // "m" account and group_status 2.
        jdbc.update("insert into mb_rating_company (member_id, name, business_license) values (?, '某公司', 'B123')", corp);
        assertEquals("操作成功", operate(corp, "trust", "corpRegister"));
        assertTrue(((String) column("select concat(trust_account, '/', group_status) from mb_member where id = ?", corp)).matches("m\\d+/2"));
    }

    @Test
    public void repaymentOfMoreThanTwoHundredTransfersGoesInBatches() throws Exception {
        // The borrower's stub account holds 2000 and the lender's is empty.
        String account = open("2000"), lender = open(null);
        long borrower = member("borrow", account), l1 = member("l1", lender);
        jdbc.update("insert into fn_account (member_id, total, balance, frozen) values (?, 2000, 2000, 0)", borrower);
        // 401 recoveries of 4 and the platform's fee of 0.10: 402 transfers in batches of 200, 200 and 2
        long period = period(loan(borrower, "1"), borrower, 401, l1, 400);
        // The check after this counts each batch's transfers as the number of "OrderNo"
        // occurrences in send_msg: the length lost by removing them, divided by 7, the length of
        // "OrderNo".
        assertEquals("操作成功", operate(borrower, "trust", "repay", "repay_id", String.valueOf(period)));
        // each batch done: type 2 (repay), status 2, its number and its transfers
        assertEquals("2/2/1/200,2/2/2/200,2/2/3/2", column("select group_concat(type, '/', status, '/', num, '/', "
                + "(length(send_msg) - length(replace(send_msg, 'OrderNo', ''))) div 7 order by num) from trust_two_hundred_list"));
        // Across all batches, the trust_log row reads status 1 and local_message Success.
        assertEquals("1/Success", column("select concat(status, '/', local_message) from trust_log"));
        // Site and stub agree. The borrower keeps 2000 − 401 × 4 = 396. The lender gets 401 × 4 −
        // 0.10 = 1603.90, since only the recovery past the 400 fee-free ones bears the fee. The
        // period ends at status 1.
        assertEquals(Arrays.asList("396.00/396.00/0.00", "1603.90/1603.90/0.00", 1), Arrays.asList(column(FUNDS, borrower),
                column(FUNDS, l1), column("select status from fn_loan_repay_period")));
        assertEquals(Arrays.asList("396.00", "1603.90"), Arrays.asList(balances(account).get(0), balances(lender).get(0)));
    }

    @Test
    public void refusals() throws Exception {
        // ResultCode other than 88: the stand-in holds less than the site's account says
        String account = open(null);
        // The site credits 100 that the stub account does not hold.
        long id = member("poor", account);
        jdbc.update("insert into fn_account (member_id, total, balance, frozen) values (?, 100, 100, 0)", id);
        // The stub answers code "07" for the withdraw; the site shows that code's message, leaves
        // the funds untouched and sets the withdraw to status -1.
        assertEquals(MoneyMoreMoreReturnCode.getMessage("withdraw", "07"), operate(id, "trust", "withdraw", "money", "30"));
        assertEquals("100.00/100.00/0.00", column(FUNDS, id));
        assertEquals(-1, column("select status from fn_account_withdraw where member_id = ?", id));

        // The member repays a period to itself with an empty stub account; the stub answers "21"
        // for the loan.
        long period = period(loan(id, "1"), id, 1, id, 1);
        assertEquals(MoneyMoreMoreReturnCode.getMessage("loan", "21"), operate(id, "trust", "repay", "repay_id", String.valueOf(period)));

        // a return or a notify whose SignInfo does not match is refused
        Map<String, String> page = form(gateway("toloanrecharge", "RechargeMoneymoremore", account, "OrderNo", "R1", "Amount", "5", "ReturnURL", BASE));
        // The "action" entry is removed from the stub's signed answer, and Amount is raised from 5
        // to 500, so SignInfo no longer matches the fields posted back.
        page.remove("action");
        page.put("Amount", "500");
        // The return answers with flash status ERROR and message "Error sign"; the notify below
        // answers the same text in its body.
        MockHttpServletRequestBuilder request = post("/trust/moneymoremore/recharge/return/R1");
        page.forEach((name, value) -> request.param(name, value));
        MvcResult result = mvc.perform(request).andReturn();
        assertEquals(Arrays.asList("ERROR", "Error sign"), Arrays.asList(result.getFlashMap().get("status"), result.getFlashMap().get("message")));
        MockHttpServletRequestBuilder notify = post("/trust/moneymoremore/recharge/notify");
        page.forEach((name, value) -> notify.param(name, value));
        assertEquals("Error sign", mvc.perform(notify).andReturn().getResponse().getContentAsString());
        // The batch return and notify paths of repay refuse the same unmatched fields.
        for (String path : new String[] { "/trust/mmms/repay/return/R1/1_1", "/trust/mmm/repay/notify" }) {
            MockHttpServletRequestBuilder batch = post(path);
            page.forEach((name, value) -> batch.param(name, value));
            assertEquals(path, "Error sign", mvc.perform(batch).andReturn().getResponse().getContentAsString());
        }
        // and the stand-in refuses a request the merchant did not sign
        assertThrows(Exception.class, () -> DyHttpClient.doPost(MoneyMoreMore.sendUrl.get("toloanrecharge") + "toloanrecharge.action",
                fields("RechargeMoneymoremore", account, "Amount", "5", "SignInfo", page.get("SignInfo"))));
    }

    @Test
    public void aCardOfBank65IsRecordedAsHubeiRuralCredit() throws Exception {
        long id = member("card", open(null));
        // The bindBankCard notify as the stub would send it, with ResultCode 88; Remark1 is the
        // value request gives for a bindBankCard of this member.
        Map<String, String> notify = fields("MoneymoremoreId", trustAccount(id), "PlatformMoneymoremore", PLATFORM, "Action", "2", "CardType", "0",
                "BankCode", "65", "CardNo", "6222000000000000065", "BranchBankName", "", "Province", "", "City", "", "WithholdBeginDate", "",
                "WithholdEndDate", "", "SingleWithholdLimit", "", "TotalWithholdLimit", "", "RandomTimeStamp", "", "Remark1",
                request("bindBankCard", id), "Remark2", "", "Remark3", "", "ResultCode", "88");
        // The signature covers the values joined in the map's iteration order while the card
        // number is still plain. The number is encrypted for the merchant only afterwards, so
        // these two steps must stay in this order.
        notify.put("SignInfo", MoneyMoreMorePlatform.sign(String.join("", notify.values())));
        notify.put("CardNo", MoneyMoreMorePlatform.encryptForMerchant(notify.get("CardNo")));
        mvc.perform(post("/trust/moneymoremore/bindBankCard/notify").params(params(notify)));
        // Bank code 65 is stored as HUBEINCXYS.
        assertEquals("HUBEINCXYS", column("select bank_nid from mb_member_bank where member_id = ?", id));
    }

    @Test
    public void accountInfoAnswersTheStandInsBalances() throws Exception {
        String a = open("100"), b = open(null);
        // A tender of 40 from a to b waits for audit, so 40 of a's 100 is frozen.
        tender(a, b, "40", 1);
        TrustAccount info = mmm.getTrustAccountInfo(a, false);
        assertEquals(Arrays.asList("100", "60", "40", a, "1"), Arrays.asList(info.getBalance(), info.getAvailableamount(),
                info.getFreezeamount(), info.getTrustAccount(), info.getAuthorize()));
        // An account the stub does not know gives info with no balance.
        assertNull(mmm.getTrustAccountInfo("nobody", true).getBalance());
    }

    @Test
    public void completeTransactionPassesOrReturnsATender() throws Exception {
        String a = open("100"), b = open(null);
        String t1 = tender(a, b, "40", 1).get(0), t2 = tender(a, b, "50", 1).get(0);
        // The first CONFIRM of t1 pays it to b.
        assertTrue(mmm.completeTransaction("1", "CONFIRM", BASE, fields("trustNid", t1)));
        // A second CONFIRM of the same tender answers false.
        assertFalse(mmm.completeTransaction("1", "CONFIRM", BASE, fields("trustNid", t1)));
        // CANCEL returns t2's 50 to a.
        assertTrue(mmm.completeTransaction("2", "CANCEL", BASE, fields("trustNid", t2)));
        // With null params the call still answers true.
        assertTrue(mmm.completeTransaction("3", "CONFIRM", BASE, null));
        // a keeps 100 − 40 = 60 with nothing frozen, and b holds 40.
        assertEquals(Arrays.asList("60", "60", "0"), balances(a));
        assertEquals(Arrays.asList("40", "40", "0"), balances(b));
        // Both CONFIRM attempts on t1 are logged with type 101, the refused one included.
        assertEquals(2L, column("select count(*) from trust_log where type = 101 and nid = ?", t1));
    }

    @Test
    public void reverifyAuditsTheTendersTwoHundredAtATime() throws Exception {
        String a = open("402"), b = open(null);
        List<String> loanNos = new ArrayList<String>();
        // 402 tenders of 1 from a to b, made in three gateway calls of 200, 200 and 2, each call
        // signing one LoanJsonList.
        for (int count : new int[] { 200, 200, 2 }) {
            loanNos.addAll(tender(a, b, "1", count));
        }
        // A LoanNo the stub does not know is added as the 403rd tender.
        loanNos.add("unknown");
        TrustReverify reverify = new TrustReverify();
        reverify.setTenderList(new ArrayList<TrustTender>());
        // Tender ids run from 1 to 403 in the order of loanNos.
        for (int i = 0; i < loanNos.size(); i++) {
            reverify.getTenderList().add(tender(i + 1L, loanNos.get(i)));
        }
        DyResponse response = mmm.reverify(reverify, 1, BASE);
        // The reverify answers 200 despite the unknown tender; its data is "403", the id of the
        // last tender.
        assertEquals(Arrays.asList(200, "403"), Arrays.asList(response.getStatus(), response.getData()));
        // All 402 that a had frozen is paid to b.
        assertEquals(Arrays.asList("0", "0", "0"), balances(a));
        assertEquals(Arrays.asList("402", "402", "0"), balances(b));
        // Three audits are logged with type 109: 403 tenders in groups of at most 200 give 200,
        // 200 and 3.
        assertEquals(3L, column("select count(*) from trust_log where type = 109"));
        // none left to audit
        reverify.setTenderList(reverify.getTenderList().subList(0, 2));
        // Reverifying the first two tenders, already paid, answers status 100 instead of 200.
        assertEquals(Integer.valueOf(100), mmm.reverify(reverify, 2, BASE).getStatus());
    }

    @Test
    public void aBatchWhoseAuditCannotBeSentIsListedAsFailed() throws Exception {
        String a = open("201"), b = open(null);
        // 201 tenders of 1: the first 200 form one audit batch and the last one a second batch.
        List<String> loanNos = tender(a, b, "1", 200);
        loanNos.addAll(tender(a, b, "1", 1));
        TrustReverify reverify = new TrustReverify();
        reverify.setTenderList(new ArrayList<TrustTender>());
        for (int i = 0; i < loanNos.size(); i++) {
            reverify.getTenderList().add(tender(i + 1L, loanNos.get(i)));
        }
        // sendUrl is a static map shared by every MoneyMoreMore instance. The audit URL is saved
        // here and put back in finally; otherwise later tests would post audits to the port-1
        // address.
        String audit = MoneyMoreMore.sendUrl.get("toloantransferaudit");
        // the platform is out of reach from the second batch's audit on (each audit logs with the session user's name)
        MoneyMoreMore review = new MoneyMoreMore() {
            // Counts getUserName calls, which the comment above ties to one per audit.
            private int audits;

            @Override
            public String getUserName() {
                // On the second audit, before it is sent, the audit URL is switched to an address
                // on port 1.
                if (++audits == 2) {
                    sendUrl.put("toloantransferaudit", "http://127.0.0.1:1/mmm/");
                }
                return super.getUserName();
            }
        };
        // The anonymous subclass is made with new, so the service the audits need is taken from
        // the web application context by hand.
        review.setTrustRequestService(wac.getBean(TrustRequestService.class));
        try {
            DyResponse response = review.reverify(reverify, 1, BASE);
            // The reverify still answers 200, with data "201".
            assertEquals(Arrays.asList(200, "201"), Arrays.asList(response.getStatus(), response.getData()));
        } finally {
            MoneyMoreMore.sendUrl.put("toloantransferaudit", audit);
        }
        // The first batch paid 200 to b; the 201st tender stays frozen at a, giving total 1,
        // available 0 and frozen 1.
        assertEquals(Arrays.asList("1", "0", "1"), balances(a));
    }

    @Test
    public void directTransfersPayFromTheMerchant() throws Exception {
        String a = open(null), b = open(null);
        Map<String, Object> map = new HashMap<String, Object>();
        // Pays 5 to a and 6 to b from the merchant; success answers null, and map receives the
        // order's ind.
        assertNull(mmm.directTransfer(a + "," + b, "5,6", BASE + "/notify", map));
        // Account and amount lists of different lengths are refused.
        assertEquals("trustAccount/amount列表不一致", mmm.directTransfer(a, "5,6", BASE, null));
        // An unknown account gets the message of code "07".
        assertEquals(MoneyMoreMoreReturnCode.getMessage("loan", "07"), mmm.directTransfer("nobody", "5", BASE, null));
        // A limited transfer answers the amount it moved, here 7.
        assertEquals(new BigDecimal("7"), mmm.directLimitTransfer(a, new BigDecimal("7"), BASE, null));
        // a holds 5 + 7 = 12 and b holds 6.
        assertEquals(Arrays.asList("12", "6"), Arrays.asList(balances(a).get(0), balances(b).get(0)));
        // One trust_log row of type 103 is kept under the transfer's ind.
        assertEquals(1L, column("select count(*) from trust_log where type = 103 and nid = ?", map.get("ind")));
    }

    @SuppressWarnings("unchecked")
    @Test
    public void querySingleBusinessAnswersTheOrdersState() throws Exception {
        String a = open(null), b = open(null);
        // A recharge of 9 with OrderNo Q1, made directly at the stub.
        gateway("toloanrecharge", "RechargeMoneymoremore", a, "OrderNo", "Q1", "Amount", "9", "ReturnURL", BASE);
        String loanNo = tender(a, b, "3", 1).get(0);
        Map<String, Object> recharge = (Map<String, Object>) mmm.querySingleBusiness("2", "Q1");
        // lastOrder is the OrderNo of the single order in the tender call just before. The
        // recharge shows Amount 9 and RechargeState 1; the transfer shows its LoanNo and ActState
        // 0.
        Map<String, Object> transfer = (Map<String, Object>) mmm.querySingleBusiness("1", lastOrder);
        assertEquals(Arrays.asList("9", "1", loanNo, "0"), Arrays.asList(recharge.get("Amount"), recharge.get("RechargeState"),
                transfer.get("LoanNo"), transfer.get("ActState")));
        // An unknown order answers null.
        assertNull(mmm.querySingleBusiness("1", "unknown"));
    }

    @Test
    public void autoTenderNeedsTheTenderAuthorisation() throws Exception {
        String a = open("100"), b = open(null);
        // nid comes from System.nanoTime, so it is new on each run.
        Map<String, String> params = fields("tenderTrustAccount", a, "loanTrustAccount", b, "tenderAmount", "20", "fee", "1",
                "loanSerialno", "L1", "loanAmount", "1000", "basePath", BASE, "nid", "AT" + System.nanoTime());
        // Without the tender authorisation the auto tender fails.
        assertFalse(mmm.autoTender(params));
        // AuthorizeTypeOpen 1 opens the tender authorisation for a.
        gateway("toloanauthorize", "MoneymoremoreId", a, "AuthorizeTypeOpen", "1", "ReturnURL", BASE);
        assertTrue(mmm.autoTender(params));
        // autoTender writes the platform's trustNid and the Amount into params.
        assertTrue(params.get("trustNid").startsWith("LN"));
        // 20 of a's 100 is frozen.
        assertEquals(Arrays.asList("20", Arrays.asList("100", "80", "20")), Arrays.asList(params.get("Amount"), balances(a)));
        // The merchant's balance before the confirm, so the fee can be checked as a difference.
        BigDecimal platform = new BigDecimal(balances(PLATFORM).get(0));
        assertTrue(mmm.completeTransaction("1", "CONFIRM", BASE, fields("trustNid", params.get("trustNid"))));
        // Confirming pays b 20 − fee 1 = 19 and the merchant the fee of 1.
        assertEquals(Arrays.asList("19", platform.add(BigDecimal.ONE).toString()), Arrays.asList(balances(b).get(0), balances(PLATFORM).get(0)));
    }

    @Test
    public void autoRepayNeedsTheRepaymentAuthorisation() throws Exception {
        String a = open("100"), b = open(null), c = open(null);
        RepayInfo repay = new RepayInfo();
        repay.setMemberId(1L);
        repay.setMemberName("borrower");
        repay.setTrustAccount(a);
        repay.setInd("P" + System.nanoTime());
        repay.setLoanId(5L);
        repay.setLoanSerialno(77L);
        // With no repayment authorisation yet, the answer is the message of code "31".
        assertEquals(MoneyMoreMoreReturnCode.getMessage("loan", "31"), autoRepay(repay, b, c).get("errorMsg"));
        // AuthorizeTypeOpen 2 opens the repayment authorisation.
        gateway("toloanauthorize", "MoneymoremoreId", a, "AuthorizeTypeOpen", "2", "ReturnURL", BASE);
        Map<String, String> repaid = autoRepay(repay, b, c);
        assertNull(repaid.get("errorMsg"));
        // a pays 10 to b, 10 to c and 1 more, the BigDecimal.ONE the helper passes: 100 − 21 = 79.
        assertEquals(Arrays.asList("79", "10", "10"), Arrays.asList(balances(a).get(0), balances(b).get(0), balances(c).get(0)));
        // The repay is logged with type 18 under the nid put in the answer.
        assertTrue((Long) column("select count(*) from trust_log where type = 18 and nid = ?", repaid.get("nid")) > 0);
        // the same period again is a repeated order
        assertEquals(MoneyMoreMoreReturnCode.getMessage("loan", "18"), autoRepay(repay, b, c).get("errorMsg"));
    }

    /** A loan open for tenders */
    private long loan(long borrower, String partStatus) {
        // Every loan gets the same fixed serialno and an amount of 500.
        long id = insert("insert into fn_loan (member_id, member_name, serialno, name, amount) values (?, 'borrow', 20240001, '借款', 500)", borrower);
        // The caller sets part_status: "0" for the borrower's loans and "1" for the member's own.
        jdbc.update("insert into fn_loan_info (loan_id, part_status) values (?, ?)", id, partStatus);
        return id;
    }

    /** A repayment period of the loan: recoveries of principal 3 and interest 1 to the lender, those after the first feeFree with a fee of 0.10 */
    private long period(long loanId, long borrower, int recoveries, long lender, int feeFree) {
        // Every period gets period_no 1, so two periods of one loan differ only by id.
        long id = insert("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, 1)", loanId, borrower);
        List<Object[]> rows = new ArrayList<Object[]>();
        // Recovery i is fee-free when i < feeFree; period(…, 401, l1, 400) gives 400 recoveries
        // without a fee and one with 0.10.
        for (int i = 0; i < recoveries; i++) {
            rows.add(new Object[] { id, lender, i < feeFree ? "0" : "0.10" });
        }
        jdbc.batchUpdate("insert into fn_tender_recover (repay_period_id, tender_member_id, principal, interest, recover_fee)"
                + " values (?, ?, 3, 1, ?)", rows);
        return id;
    }

    /**
     * Each lender gets one detail of 10; autoRepay gets BASE, null as its third argument and
     * BigDecimal.ONE as its last.
     */
    private Map<String, String> autoRepay(RepayInfo repay, String... lenders) throws Exception {
        List<YeepayRequestDetail> details = new ArrayList<YeepayRequestDetail>();
        for (String lender : lenders) {
            YeepayRequestDetail detail = new YeepayRequestDetail();
            detail.setTargetPlatformUserNo(lender);
            detail.setAmount("10");
            details.add(detail);
        }
        return mmm.autoRepay(BASE, repay, null, details, BigDecimal.ONE);
    }

    /** A request the site would sign (its fields in the platform's order), posted to the stand-in: the answer. */
    private static String gateway(String action, String... pairs) throws Exception {
        // The values are signed in the order the pairs give, so callers list fields in the
        // platform's order.
        Map<String, String> form = fields(pairs);
        // SignInfo is the merchant's private-key signature over the values joined with no
        // separator.
        form.put("SignInfo", MoneyMoreMoreSIgnUtil.sign(String.join("", form.values()), MoneyMoreMore.moneyMoreMoreConfig.getPrivateKey()));
        // LoanJsonList is URL-encoded only after signing, so the signature covers the raw JSON.
        if (form.containsKey("LoanJsonList")) {
            form.put("LoanJsonList", MoneyMoreMoreSIgnUtil.urlEncoder(form.get("LoanJsonList"), "utf-8"));
        }
        // Posts to the action's sendUrl entry followed by action + ".action"; the answer is the
        // stub's page.
        return DyHttpClient.doPost(MoneyMoreMore.sendUrl.get(action) + action + ".action", form);
    }

    /** A new account at the stand-in, recharged with the amount unless null. */
    private static String open(String amount) throws Exception {
        // The new account number is the MoneymoremoreId field of the registration answer.
        String account = form(gateway("toloanregisterbind", "Mobile", "13800000000", "ReturnURL", BASE)).get("MoneymoremoreId");
        if (amount != null) {
            // Each recharge gets a unique OrderNo from System.nanoTime.
            gateway("toloanrecharge", "RechargeMoneymoremore", account, "OrderNo", "R" + System.nanoTime(), "Amount", amount, "ReturnURL", BASE);
        }
        return account;
    }

    /** Tenders waiting for the platform's audit: their LoanNos. */
    @SuppressWarnings("unchecked")
    private static List<String> tender(String payer, String payee, String amount, int count) throws Exception {
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (int i = 0; i < count; i++) {
            // When the loop ends, lastOrder holds the OrderNo of the list's last order.
            lastOrder = "T" + System.nanoTime();
            list.add(fields("LoanOutMoneymoremore", payer, "LoanInMoneymoremore", payee, "OrderNo", lastOrder, "Amount", amount));
        }
        // All orders go in one signed request with Action 1.
        String page = gateway("loan", "LoanJsonList", new Gson().toJson(list), "Action", "1", "ReturnURL", BASE);
        List<String> loanNos = new ArrayList<String>();
        // The answer's LoanJsonList, URL-decoded, lists the orders with the LoanNo each received,
        // collected in the order they are read back.
        for (Map<String, String> done : (List<Map<String, String>>) new Gson().fromJson(
                MoneyMoreMoreSIgnUtil.urlDecoder(form(page).get("LoanJsonList"), "utf-8"), List.class)) {
            loanNos.add(done.get("LoanNo"));
        }
        return loanNos;
    }

    /** The stand-in's balance, available and frozen amounts of the account */
    private List<String> balances(String account) {
        // Delegates to StandInBridge with mmm; the list holds balance, available and frozen as
        // strings.
        return StandInBridge.balances(mmm, account);
    }
}
