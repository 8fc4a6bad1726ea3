/*
 * End-to-end tests of the Yeepay trust integration against the stub platform server. Operations go
 * through the site with operate, overridden here for the app's encoding, and the site's tables are
 * compared with the stub's balances; the shared yeepay instance also calls the platform's service
 * methods directly. Stub accounts are made with gateway, which signs an XML request with the
 * merchant's certificate as the site would, and open, tender and field build on it. Because stub
 * accounts outlive a run, the user numbers a and b and the member ids from newMember are new on
 * each run.
 */
package com.dy.core.trust.yeepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import static com.dy.StandInBridge.fields;
import static com.dy.StandInBridge.form;

import com.dy.StandInBridge;
import com.dy.WebTestBase;
import com.dy.baf.entity.common.MbMember;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.utils.DyHttpClient;

import java.math.BigDecimal;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.shiro.SecurityUtils;
import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;

/**
 * 易宝端到端：站点表单经平台替身（stubs.platform.PlatformServer）回到站点，以及站点调用的平台服务接口
 */
public class YeepayTest extends WebTestBase {

    /**
     * Passed as callbackUrl and basePath in direct calls;
     * cancelsAnswerAFailureWhenThePlatformIsOutOfReach uses the same host and port as an
     * out-of-reach service.
     */
    private static final String BASE = "http://127.0.0.1:1";

    /**
     * Seed for member ids and loan serial numbers: the clock's last seven millisecond digits times
     * 10, e.g. 1234567 gives 12345670. newMember and loan each take ++lastId from it.
     */
    private static long lastId = System.currentTimeMillis() % 10000000L * 10;

    /**
     * Given to useStandIn before each test and used for the direct service calls.
     */
    private final Yeepay yeepay = new Yeepay();

    /** 每次运行新的平台用户号：替身的账户在运行之间保留 */
    private final String a = "TA" + System.nanoTime(), b = "TB" + System.nanoTime();

    /**
     * Runs before each test, handing yeepay to useStandIn.
     */
    @Before
    public void setUp() throws Exception {
        useStandIn(yeepay);
    }

    @Test
    public void openingAccountsThroughTheSite() throws Exception {
        // The id comes from newMember, so the account number derived from it is unused at the
        // stub.
        long id = newMember("reg");
        assertEquals("操作成功", operate(id, "trust", "register"));
        String account = trustAccount(id);
        // The site's account number is "Y", then the date as yyMMdd, then the member id; for id
        // 12345671 that is Y, six date digits and 12345671.
        assertEquals("Y" + new SimpleDateFormat("yyMMdd").format(new Date()) + id, account);
        assertEquals("PERSONAL", yeepay.getTrustAccountInfo(account, false).getMemberType());
        // from the app
        id = newMember("app");
        assertEquals("操作成功", operate(id, "phone", "register"));
        assertEquals("PERSONAL", yeepay.getTrustAccountInfo(trustAccount(id), false).getMemberType());
        // a company
        id = newMember("corp");
        // The company row must exist before corpRegister; the result is group_status 2 and an
        // ENTERPRISE account.
        jdbc.update("insert into mb_rating_company (member_id, name, manager_name) values (?, '某公司', '李四')", id);
        assertEquals("操作成功", operate(id, "trust", "corpRegister"));
        assertEquals("2", jdbc.queryForObject("select group_status from mb_member where id = ?", String.class, id));
        assertEquals("ENTERPRISE", yeepay.getTrustAccountInfo(trustAccount(id), false).getMemberType());
    }

    @Test
    public void accountOperationsThroughTheSite() throws Exception {
        long id = newMember("m");
        // b becomes the site's trust account, opened at the stub with a recharge of 0, and it
        // receives the turn below.
        open(b, "0");
        jdbc.update("insert into sys_system_config (nid, value) values ('site_trust_account', ?)", b);
        // A loan with serialno 77, used as authorizeAutoRepayment's loanId.
        jdbc.update("insert into fn_loan (member_id, serialno) values (?, 77)", id);
        String loanId = String.valueOf(jdbc.queryForObject("select max(id) from fn_loan", Long.class));
        // In order: recharging 100, withdrawing 30 and turning 10 leave 60; the card is bound and
        // then unbound; both auto authorisations are opened.
        operateAll(id, new String[][] { { "register" }, { "bindBankCard" }, { "recharge", "amount", "100" }, { "withdraw", "money", "30" },
                { "turn", "amount", "10" }, { "unBindBankCard" }, { "resetPassword" }, { "resetMobile" },
                { "authorizeAutoTransfer" }, { "authorizeAutoRepayment", "loanId", loanId } });
        // the site's funds and the stand-in's balance agree
        assertEquals(Arrays.asList("60.00", "60.00", "0.00"), fundsList(id));
        // On the stub's side: the same 60, no card after unbinding, and auto on.
        TrustAccount account = yeepay.getTrustAccountInfo(trustAccount(id), false);
        assertEquals(Arrays.asList("60.00", "60.00", "0.00", null, true), Arrays.asList(account.getBalance(), account.getAvailableamount(),
                account.getFreezeamount(), account.getCardNo(), account.isAuto()));
        // b received the 10 that was turned.
        assertEquals("10.00", yeepay.getTrustAccountInfo(b, false).getBalance());
        // The newest rows: the bank card at -1 after unbinding, and the auto tender and auto repay
        // configs at 1.
        assertEquals(Arrays.asList(-1, 1, 1), Arrays.asList(status("mb_member_bank", id), status("fn_loan_auto_config", id),
                status("fn_loan_auto_repay_config", id)));
    }

    @Test
    public void investAndRepayThroughTheSite() throws Exception {
        long investor = newMember("inv"), borrower = newMember("borrow");
        operateAll(investor, new String[][] { { "register" }, { "recharge", "amount", "1000" } });
        operateAll(borrower, new String[][] { { "register" }, { "recharge", "amount", "1000" } });
        // loan is 500 with no category; roam is 100 with category_type "3".
        long loan = loan(borrower, "500", null), roam = loan(borrower, "100", "3");
        open(b, "0");
        // A current deposit product HQB1 whose account is b, used by buyHqb and hqbAutoRepay.
        jdbc.update("insert into sys_current_config (ind, current_title, current_amount, trust_account) values ('HQB1', '活期宝', 100000, ?)", b);
        jdbc.update("insert into mb_member_vip_category (ind, name, fee) values ('gold', '黄金会员', 100)");
        operateAll(investor, new String[][] { { "tender", "loanId", String.valueOf(loan), "amount", "300" },
                { "tenderRoam", "loanId", String.valueOf(roam), "amount", "100" } });
        // The tenders of 300 and 100 are both frozen, at the site and at the stub alike:
        // 1000/600/400.
        assertEquals(Arrays.asList("1000.00", "600.00", "400.00"), fundsList(investor));
        assertEquals(Arrays.asList("1000.00", "600.00", "400.00"), balances(trustAccount(investor)));

        // the loans are full: the site's review confirms the frozen tenders at the platform, whose notifies settle them
        TrustReverify reverify = new TrustReverify();
        // Every tender row becomes a TrustTender built from its id and ind.
        reverify.setTenderList(jdbc.query("select id, ind from fn_tender", (rs, n) -> tender(rs.getLong(1), rs.getString(2))));
        assertEquals(Integer.valueOf(200), yeepay.reverify(reverify, 1, StandInBridge.basePath()).getStatus());
        assertEquals(Arrays.asList(1, 1), jdbc.queryForList("select status from fn_tender", Integer.class));

        // Period 1 carries 100 + 5 with a 0.5 fee, and period 2 carries 100 + 5 with none; each
        // gets a recover for the single tender on loan.
        long first = period(loan, borrower, 1, "100", "5", "0.5"), second = period(loan, borrower, 2, "100", "5", "0");
        long tenderId = jdbc.queryForObject("select id from fn_tender where loan_id = ?", Long.class, loan);
        // The investor offers that tender for 48 with a 0.01 fee; the borrower buys it below.
        jdbc.update("insert into fn_tender_transfer (tender_id, member_id, amount, transfer_fee, status) values (?, ?, 48, 0.01, 0)", tenderId, investor);
        // The borrower repays, repays in advance, buys the transfer and signs 10 on loan. The
        // investor then applies for VIP (fee 100), buys 60 of the deposit and turns on its auto
        // repay.
        operateAll(borrower, new String[][] { { "repay", "repay_id", String.valueOf(first) }, { "advanceRepay", "repay_id", String.valueOf(second) },
                { "buyTransfer", "id", String.valueOf(jdbc.queryForObject("select max(id) from fn_tender_transfer", Long.class)) },
                { "signLoan", "loanId", String.valueOf(loan), "amount", "10" } });
        operateAll(investor, new String[][] { { "vipApply", "vipLevel", "gold" }, { "buyHqb", "amount", "60" }, { "hqbAutoRepay" } });
        // what the member may use agrees between the site and the stand-in
        assertEquals("692.02", fundsList(investor).get(1));
        assertEquals("692.02", balances(trustAccount(investor)).get(1));
        assertEquals("1137.00", fundsList(borrower).get(1));
        assertEquals("1137.00", balances(trustAccount(borrower)).get(1));
        // VIP on, the deposit's auto repay on, and the transfer sold.
        assertEquals("1/1/1", jdbc.queryForObject("select concat(m.is_vip, '/', c.is_auto_repay, '/', t.status) from mb_member m,"
                + " sys_current_config c, fn_tender_transfer t where m.id = ?", String.class, investor));
    }

    @Test
    public void anAwardIsWithheldFromTheTransferToTheBorrower() throws Exception {
        long investor = newMember("inv");
        operateAll(investor, new String[][] { { "register" }, { "recharge", "amount", "100" } });
        open(b, "0");
        // The borrower's stub account is b, opened empty.
        long loan = loan(member("borrow", b), "500", null);
        // An award of 5 is set on the loan.
        jdbc.update("update fn_loan_info set award_status = 1, award_amount = 5 where loan_id = ?", loan);
        assertEquals("操作成功", operate(investor, "trust", "tender", "loanId", String.valueOf(loan), "amount", "50"));
        // Of the 50 tendered, 50 − 5 = 45 is frozen at the stub.
        assertEquals("45.00", yeepay.getTrustAccountInfo(trustAccount(investor), false).getFreezeamount());
    }

    @Test
    public void aSplitRechargeFeeIsHalfTheMembers() throws Exception {
        long id = funded("split", "0");
        // The site's request for a recharge of 50; nid is its order.
        String nid = request("recharge", id, "amount", "50");
        // The app's notify for that order reports amount 50, fee 2 and feeMode SPLIT, and the site
        // answers SUCCESS.
        assertEquals("SUCCESS", yeepayNotify("/phone/yeepay/recharge", nid, "1", "<amount>50.00</amount><fee>2.00</fee><feeMode>SPLIT</feeMode>"));
        // The member bears half the fee, 2 / 2 = 1, and is credited 50 − 1 = 49.
        assertEquals(Arrays.asList("1.00", "49.00/49.00/0.00"), Arrays.asList(String.valueOf(column("select fee from fn_account_recharge")), funds(id)));
    }

    @Test
    public void cancelsAnswerAFailureWhenThePlatformIsOutOfReach() throws Exception {
        // serviceUrl lives on the static yeepayConfig, so it is saved here and restored in finally
        // for the other tests.
        String service = Yeepay.yeepayConfig.getServiceUrl();
        Yeepay.yeepayConfig.setServiceUrl("http://127.0.0.1:1/yeepay/service");
        try {
            // The same params serve both cancels; requestData carries the loanSerialno for the
            // repayment cancel.
            Map<String, Object> params = new HashMap<String, Object>(fields("trustAccount", a, "nid", "C" + System.nanoTime()));
            params.put("requestData", fields("loanSerialno", "77"));
            // With the service out of reach, both cancels answer status 100.
            assertEquals(Arrays.asList(100, 100), Arrays.asList(yeepay.cancelAuthorizeAutoTransfer(null, params).getStatus(),
                    yeepay.cancelAuthorizeAutoRepayment(null, params).getStatus()));
        } finally {
            Yeepay.yeepayConfig.setServiceUrl(service);
        }
    }

    @Test
    public void platformRefusalsReachTheSite() throws Exception {
        // code other than 1: the stand-in does not know the member's account, so the withdraw fails and is unfrozen
        long id = member("nobody", "Y-none");
        jdbc.update("insert into fn_account (member_id, total, balance) values (?, 50, 50)", id);
        // The stub answers code 101; the site shows its message, keeps the funds and marks the
        // withdraw -1.
        assertEquals(YeepayReturnCode.getMessage("101"), operate(id, "trust", "withdraw", "money", "20"));
        assertEquals(Arrays.asList("50.00", "50.00", "0.00"), fundsList(id));
        assertEquals(Integer.valueOf(-1), status("fn_account_withdraw", id));
        // a callback whose signature does not match is refused
        open(a, "10");
        // A recharge answer signed by the stub, whose resp has its code changed from 1 to 0 while
        // the sign is kept.
        Map<String, String> page = gateway("toRecharge", a, "<amount>5</amount>");
        String sign = page.get("sign"), resp = page.get("resp").replace("<code>1</code>", "<code>0</code>");
        // The return answers with flash status ERROR and message "Sign error".
        MvcResult result = mvc.perform(post("/trust/yeepay/recharge/return/R1").param("resp", resp).param("sign", sign)).andReturn();
        assertEquals("ERROR", result.getFlashMap().get("status"));
        assertEquals("Sign error", result.getFlashMap().get("message"));
        // The notify posts the same resp as its notify parameter and answers "Sign error" in the
        // body.
        assertEquals("Sign error", mvc.perform(post("/trust/yeepay/recharge/notify").param("notify", resp).param("sign", sign))
                .andReturn().getResponse().getContentAsString());
        // and the stand-in refuses a request the merchant did not sign
        assertThrows(Exception.class, () -> DyHttpClient.doPost(Yeepay.yeepayConfig.getGatewayUrl() + "toRecharge",
                fields("req", "<request><platformUserNo>" + a + "</platformUserNo><amount>5</amount></request>", "sign", sign)));
    }

    @Test
    public void accountInfoAnswersTheStandInsBalances() throws Exception {
        open(a, "100.00");
        gateway("toWithdraw", a, "<amount>30</amount>");
        gateway("toBindBankCard", a, "");
        // After withdrawing 30 and binding a card, a is a PERSONAL account holding 70.00, with
        // card status VERIFIED.
        TrustAccount account = yeepay.getTrustAccountInfo(a, false);
        assertEquals(Arrays.asList("70.00", "70.00", "0.00", "PERSONAL", "VERIFIED"), Arrays.asList(account.getBalance(),
                account.getAvailableamount(), account.getFreezeamount(), account.getMemberType(), account.getCardStatus()));
        // An unknown account gives no balance.
        assertNull(yeepay.getTrustAccountInfo("nobody", false).getBalance());
    }

    @Test
    public void completeTransactionAndReverifySettleFrozenTenders() throws Exception {
        open(a, "100");
        open(b, "0");
        // Two tenders from a to b, each identified by the requestNo in its answer's resp.
        String t1 = field(tender(a, b, "40"), "requestNo"), t2 = field(tender(a, b, "50"), "requestNo");
        // 40 + 50 = 90 is frozen.
        assertEquals("90.00", yeepay.getTrustAccountInfo(a, false).getFreezeamount());
        assertTrue(yeepay.completeTransaction(t1, "CONFIRM", BASE, null));
        // A second CONFIRM of the same request is refused.
        assertFalse(yeepay.completeTransaction(t1, "CONFIRM", BASE, null));
        // b holds t1's 40.
        assertEquals("40.00", yeepay.getTrustAccountInfo(b, false).getBalance());

        TrustReverify reverify = new TrustReverify();
        // t2 becomes tender 2, and a request the stub does not know becomes tender 3.
        reverify.setTenderList(Arrays.asList(tender(2L, t2), tender(3L, "unknown")));
        // With 2 as the second argument, t2's 50 goes back to a rather than to b: 100 − 40 = 60,
        // with nothing frozen. The response data is "3", the id of the list's last tender.
        DyResponse response = yeepay.reverify(reverify, 2, BASE);
        assertEquals(Arrays.asList(200, "3"), Arrays.asList(response.getStatus(), response.getData()));
        assertEquals(Arrays.asList("60.00", "60.00", "0.00"), balances(a));
        // With only the unknown request left, reverify answers 100.
        reverify.setTenderList(Arrays.asList(tender(3L, "unknown")));
        assertEquals(Integer.valueOf(100), yeepay.reverify(reverify, 1, BASE).getStatus());
    }

    @Test
    public void directTransfersPayFromTheMerchant() throws Exception {
        open(a, "0");
        open(b, "0");
        Map<String, Object> map = new HashMap<String, Object>();
        // Pays 5 to a and 6 to b. Success answers null, and map gets the ind, which a TRANSACTION
        // query then finds as SUCCESS.
        assertNull(yeepay.directTransfer(a + "," + b, "5,6", BASE + "/notify", map));
        assertEquals("SUCCESS", ((YeepayResponse) yeepay.querySingleBusiness("TRANSACTION", (String) map.get("ind"))).getDescription());
        // Lists of different lengths are refused, and an unknown account gets code 101's message.
        assertEquals("trustAccount/amount列表不一致", yeepay.directTransfer(a, "5,6", BASE, null));
        assertEquals(YeepayReturnCode.getMessage("101"), yeepay.directTransfer("nobody", "5", BASE, null));
        // A limited transfer answers what it moved: 7 to a, and ZERO for an unknown account.
        assertEquals(new BigDecimal("7"), yeepay.directLimitTransfer(a, new BigDecimal("7"), BASE, null));
        assertEquals(BigDecimal.ZERO, yeepay.directLimitTransfer("nobody", new BigDecimal("7"), BASE, null));
        // a holds 5 + 7 = 12 and b holds 6.
        assertEquals("12.00", yeepay.getTrustAccountInfo(a, false).getBalance());
        assertEquals("6.00", yeepay.getTrustAccountInfo(b, false).getBalance());
    }

    @Test
    public void querySingleBusinessAnswersTheRequestsState() throws Exception {
        open(a, "100");
        open(b, "0");
        // The recharge of 1 is looked up by its requestNo (code 1, SUCCESS), the tender of 3 gives
        // code 1 with FREEZE, and an unknown request gives code 101.
        YeepayResponse recharge = (YeepayResponse) yeepay.querySingleBusiness("RECHARGE_RECORD", field(gateway("toRecharge", a, "<amount>1</amount>"), "requestNo"));
        YeepayResponse tender = (YeepayResponse) yeepay.querySingleBusiness("PAYMENT_RECORD", field(tender(a, b, "3"), "requestNo"));
        YeepayResponse unknown = (YeepayResponse) yeepay.querySingleBusiness("PAYMENT_RECORD", "unknown");
        assertEquals(Arrays.asList("1", "SUCCESS", "1", "FREEZE", "101"), Arrays.asList(recharge.getCode(),
                recharge.getDescription(), tender.getCode(), tender.getDescription(), unknown.getCode()));
    }

    @Test
    public void autoTenderNeedsTheAuthorisationThatCancelEnds() throws Exception {
        open(a, "100");
        open(b, "0");
        // a tenders 20, plus a fee of 1, to b's loan L1.
        Map<String, String> params = new HashMap<String, String>();
        params.putAll(fields("tenderTrustAccount", a, "loanTrustAccount", b, "amount", "20", "fee", "1", "loanSerialno", "L1",
                "loanName", "借款", "loanAmount", "1000", "tenderMemberName", "a", "basePath", BASE));
        params.put("nid", "AT" + System.nanoTime());
        // Refused without the auto transfer authorisation.
        assertFalse(yeepay.autoTender(params));
        gateway("toAuthorizeAutoTransfer", a, "");
        assertTrue(yeepay.autoTender(params));
        // 20 + fee 1 = 21 is frozen.
        assertEquals("21.00", yeepay.getTrustAccountInfo(a, false).getFreezeamount());

        // Cancelling the authorisation answers 200.
        DyResponse cancel = yeepay.cancelAuthorizeAutoTransfer(null, new HashMap<String, Object>(fields("trustAccount", a, "nid", "C1")));
        assertEquals(Integer.valueOf(200), cancel.getStatus());
        // A new nid makes the last call a new request; it is refused because the authorisation has
        // ended.
        params.put("nid", "AT" + System.nanoTime());
        assertFalse(yeepay.autoTender(params));
    }

    @Test
    public void autoRepayAndRedeemNeedTheRepaymentAuthorisationThatCancelEnds() throws Exception {
        open(a, "100");
        open(b, "0");
        // Site members on account a (the borrower) and account b (the lender).
        long borrower = member("borrow", a), lender = member("lend", b);
        jdbc.update("insert into fn_account (member_id, total, balance, frozen) values (?, 100, 100, 0)", borrower);
        // The lender's tender on loan 0, to which the period below gives one recover of 10 + 1
        // with a fee of 1.
        jdbc.update("insert into fn_tender (loan_id, member_id, amount, status) values (0, ?, 10, 1)", lender);
        RepayInfo repay = new RepayInfo();
        repay.setLoanSerialno(77L);
        repay.setTrustAccount(a);
        repay.setInd("P1");
        repay.setMemberId(borrower);
        // The site's period: principal 10, interest 1 and fee 1, for a total of 11.
        repay.setRepayPeriodId(period(0, borrower, 1, "10", "1", "1"));
        repay.setAmountTotalAll(new BigDecimal("11"));
        // With no repayment authorisation, the answer is code 102's message.
        assertEquals(YeepayReturnCode.getMessage("102"), autoRepay(repay).get("errorMsg"));
        // The authorisation is for orderNo 77, the loanSerialno of repay.
        gateway("toAuthorizeAutoRepayment", a, "<orderNo>77</orderNo>");
        // This time it succeeds: a pays 11 at the stub, and the site shows the borrower at 100 −
        // 11 = 89, the lender at 10 + 1 − 1 = 10, and the period at status 1.
        assertNull(autoRepay(repay).get("errorMsg"));
        // the platform's notify settles the period: the lender gets principal and interest less the fee, which the merchant gets
        assertEquals(Arrays.asList("89.00", "89.00", "0.00"), balances(a));
        assertEquals(Arrays.asList("89.00/89.00/0.00", "10.00/10.00/0.00", 1),
                Arrays.asList(funds(borrower), funds(lender), column("select status from fn_loan_repay_period")));

        // the lender redeems 11 of the current deposit: 10 from the deposit's account to the lender, 1 to the merchant
        jdbc.update("insert into fn_current_account (member_id, amount) values (?, 30)", lender);
        // The lender is put in the Shiro session as sessionUser before redeeming.
        MbMember member = new MbMember();
        member.setId(lender);
        SecurityUtils.getSubject().getSession().setAttribute("sessionUser", member);
        Map<String, Object> params = new HashMap<String, Object>(fields("ind", "H1", "basePath", StandInBridge.basePath()));
        // The authorisation for 77 does not cover the redeem, which stays refused with code 102
        // until orderNo H1 is authorised.
        assertEquals(YeepayReturnCode.getMessage("102"), yeepay.redeemHqb(a, b, BigDecimal.TEN, BigDecimal.ONE, params).get("error"));
        gateway("toAuthorizeAutoRepayment", a, "<orderNo>H1</orderNo>");
        // b gains 10 at the stub (10 + 10 = 20), the deposit drops to 30 − 11 = 19, and the
        // lender's site funds become 10 + 10 = 20.
        Map<String, Object> redeemed = yeepay.redeemHqb(a, b, BigDecimal.TEN, BigDecimal.ONE, params);
        assertEquals(Arrays.asList("1", null), Arrays.asList(redeemed.get("returnCode"), redeemed.get("error")));
        assertEquals("20.00", yeepay.getTrustAccountInfo(b, false).getBalance());
        assertEquals(Arrays.asList("19.00", "20.00/20.00/0.00"), Arrays.asList(String.valueOf(column("select amount from fn_current_account")), funds(lender)));

        // Cancelling the repayment authorisation for 77 answers 200, after which the auto repay is
        // refused again.
        params = new HashMap<String, Object>(fields("trustAccount", a, "nid", "C2"));
        params.put("requestData", fields("loanSerialno", "77"));
        assertEquals(Integer.valueOf(200), yeepay.cancelAuthorizeAutoRepayment(null, params).getStatus());
        assertEquals(YeepayReturnCode.getMessage("102"), autoRepay(repay).get("errorMsg"));
    }

    /** As the site's operate, with the url-encoded values of the app decoded, as the app posts them. */
    @Override
    protected String operate(long memberId, String equipment, String op, String... params) throws Exception {
        // operationAnswer gives the site's answer to the operation, and siteForm turns it into the
        // form for the equipment.
        Map<String, String> form = StandInBridge.siteForm(operationAnswer(memberId, equipment, op, params), equipment);
        // Only the app's form carries URL-encoded values; they are decoded as the app posts them.
        if ("phone".equals(equipment)) {
            form.replaceAll((name, value) -> URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        // submit posts the form; its answer is the text compared with 操作成功.
        return submit(form);
    }

    /** Each operation (name, then parameters) of the member on the site, each shown as done. */
    private void operateAll(long memberId, String[][] operations) throws Exception {
        for (String[] operation : operations) {
            // The operation name is the assertion message, so a failure names the step.
            assertEquals(operation[0], "操作成功", operate(memberId, "trust", operation[0], Arrays.copyOfRange(operation, 1, operation.length)));
        }
    }

    /** A request the site would sign, posted to the stand-in's gateway: the answer page's fields. */
    private Map<String, String> gateway(String action, String user, String body) throws Exception {
        // Each request gets a new requestNo from System.nanoTime and BASE as its callbackUrl; body
        // is spliced in after them.
        String xml = "<request><platformNo>" + Yeepay.yeepayConfig.getPlatformNo() + "</platformNo><platformUserNo>" + user
                + "</platformUserNo><requestNo>R" + System.nanoTime() + "</requestNo><callbackUrl>" + BASE + "</callbackUrl>" + body + "</request>";
        // Signed over the whole XML with the merchant's PFX data and password.
        String sign = YeepaySignUtil.sign(xml, Yeepay.yeepayConfig.getPfxData(), Yeepay.yeepayConfig.getPfxPassword());
        // Posts req and sign to the gateway URL followed by the action, and returns the answer
        // page's fields.
        return form(DyHttpClient.doPost(Yeepay.yeepayConfig.getGatewayUrl() + action, fields("req", xml, "sign", sign)));
    }

    /** A member with an id of its own, so its platform user number is new to a stand-in that outlives the run. */
    private long newMember(String name) {
        // The member's id, and its mb_member_info row, move to ++lastId, so the account number
        // derived from the id is new at a stub that keeps accounts between runs.
        long id = member(name, null);
        jdbc.update("update mb_member set id = ? where id = ?", ++lastId, id);
        jdbc.update("update mb_member_info set member_id = ? where member_id = ?", lastId, id);
        return lastId;
    }

    /** A loan open for tenders; returns its id. */
    private long loan(long borrower, String amount, String categoryType) {
        // Each loan gets a fresh serialno from ++lastId; categoryType is null for an ordinary
        // loan.
        jdbc.update("insert into fn_loan (member_id, member_name, serialno, name, amount, category_type) values (?, 'borrow', ?, '借款', ?, ?)",
                borrower, ++lastId, amount, categoryType);
        // The new loan's id is read back as the largest id.
        long id = jdbc.queryForObject("select max(id) from fn_loan", Long.class);
        jdbc.update("insert into fn_loan_info (loan_id) values (?)", id);
        return id;
    }

    /** A repayment period of the loan with a recover of each of its tenders; returns the period's id. */
    private long period(long loan, long borrower, int no, String principal, String interest, String fee) {
        jdbc.update("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, ?)", loan, borrower, no);
        long id = jdbc.queryForObject("select max(id) from fn_loan_repay_period", Long.class);
        // One recover per tender of the loan, copying the tender's id and member, with status 0.
        jdbc.update("insert into fn_tender_recover (tender_id, repay_period_id, tender_member_id, principal, interest, recover_fee, status)"
                + " select id, ?, member_id, ?, ?, ?, 0 from fn_tender where loan_id = ?", id, principal, interest, fee, loan);
        return id;
    }

    /** The site's total, balance and frozen of the member. */
    private List<String> fundsList(long memberId) {
        // Splits funds' "total/balance/frozen" string into its three parts.
        return Arrays.asList(funds(memberId).split("/"));
    }

    private Integer status(String table, long memberId) {
        // The status of the member's newest row; table is spliced into the SQL, and the calls
        // above pass only fixed table names.
        return jdbc.queryForObject("select status from " + table + " where member_id = ? order by id desc limit 1", Integer.class, memberId);
    }

    private void open(String user, String amount) throws Exception {
        // Registers and then recharges, even when the amount is 0.
        gateway("toRegister", user, "");
        gateway("toRecharge", user, "<amount>" + amount + "</amount>");
    }

    private Map<String, String> tender(String user, String borrower, String amount) throws Exception {
        // A TENDER from user to borrower, with tenderOrderNo L1 in extend.
        return gateway("toCpTransaction", user, "<userType>MEMBER</userType><bizType>TENDER</bizType><details><detail>"
                + "<targetUserType>MEMBER</targetUserType><targetPlatformUserNo>" + borrower + "</targetPlatformUserNo><amount>"
                + amount + "</amount><bizType>TENDER</bizType></detail></details><extend><property name='tenderOrderNo' value='L1'/></extend>");
    }

    private Map<String, String> autoRepay(RepayInfo repay) throws Exception {
        // One REPAYMENT detail of 10 to b; autoRepay is given StandInBridge.basePath and
        // BigDecimal.ONE.
        List<YeepayRequestDetail> details = new ArrayList<YeepayRequestDetail>();
        details.add(new YeepayRequestDetail());
        details.get(0).setTargetUserType("MEMBER");
        details.get(0).setTargetPlatformUserNo(b);
        details.get(0).setAmount("10");
        details.get(0).setBizType("REPAYMENT");
        return yeepay.autoRepay(StandInBridge.basePath(), repay, null, details, BigDecimal.ONE);
    }

    private List<String> balances(String user) {
        // The stub's balance, available and frozen amounts for the user.
        return StandInBridge.balances(yeepay, user);
    }

    /** An element's text in the answer page's resp. */
    private static String field(Map<String, String> page, String name) {
        // [^<]* matches only text, so an element holding other elements is not found; the first
        // match wins, and the result is null when there is none.
        Matcher element = Pattern.compile("<" + name + ">([^<]*)</" + name + ">").matcher(page.get("resp"));
        return element.find() ? element.group(1) : null;
    }
}
