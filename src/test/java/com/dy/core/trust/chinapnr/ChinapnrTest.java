/*
 * Runs the Chinapnr escrow integration end to end against the platform server the test base
 * starts. Site forms are posted to it, its answer pages and notifies come back to the site through
 * MockMvc, and back-office calls such as queries, reviews, transfers and repayments go to it
 * directly from a Chinapnr instance. Each test opens members through the site or raw customers on
 * the platform, performs operations, then compares the site's funds string
 * (total/available/frozen, e.g. 1000.00/400.00/600.00 after tendering 600 of 1000) with the
 * platform's balances in the same order. The static chinapnrConfig is shared by all tests. Tests
 * that point its service URL at BASE rely on the @After method to restore it.
 */
package com.dy.core.trust.chinapnr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import static com.dy.StandInBridge.fields;
import static com.dy.StandInBridge.form;
import static com.dy.StandInBridge.params;
import static com.dy.StandInBridge.postForm;
import static com.dy.StandInBridge.siteForm;

import com.dy.StandInBridge;
import com.dy.WebTestBase;
import com.dy.baf.entity.common.FnTenderRecover;
import com.dy.baf.entity.custom.Fee;
import com.dy.baf.entity.custom.RecoverInfo;
import com.dy.baf.entity.custom.RepayInfo;
import com.dy.baf.service.trust.TrustRequestService;
import com.dy.core.dao.query.QueryItem;
import com.dy.core.entity.DyResponse;
import com.dy.core.trust.entity.SysAccountEntity;
import com.dy.core.trust.entity.TrustAccount;
import com.dy.core.trust.entity.TrustReverify;
import com.dy.core.trust.entity.TrustTender;
import com.dy.core.utils.DyHttpClient;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.google.gson.Gson;
import com.jayway.jsonpath.JsonPath;

/**
 * 汇付端到端：站点表单经平台替身（stubs.platform.PlatformServer）回到站点，以及站点调用的汇付后台接口
 */
public class ChinapnrTest extends WebTestBase {

    /**
     * Used as the site URL for back-office calls and, once set as the service URL, as an address
     * whose posts the tests expect to fail.
     */
    private static final String BASE = "http://127.0.0.1:1";

    /**
     * Read once when the class loads, so restoreServiceUrl can undo setServiceUrl(BASE) and the
     * anonymous subclass further down can switch back to it for one call.
     */
    private static final String SERVICE_URL = Chinapnr.chinapnrConfig.getServiceUrl();

    /**
     * The instance the tests call directly; setUp registers it with useStandIn, and balances reads
     * through it.
     */
    private final Chinapnr chinapnr = new Chinapnr();

    @Before
    public void setUp() throws Exception {
        useStandIn(chinapnr);
        usePlatform("chinapnr");
    }

    @After
    public void restoreServiceUrl() {
        // Runs after every test, failed ones included, so a BASE service URL set by one test never
        // reaches the next.
        Chinapnr.chinapnrConfig.setServiceUrl(SERVICE_URL);
    }

    @Test
    public void aNewUserOpensAnAccountRechargesWithdrawsAndUnbindsTheCard() throws Exception {
        long id = member("new", null);
        // register through the phone path opens the escrow account; back posts the answer page to
        // the site and returns the flash message shown.
        assertEquals("操作成功", back(gateway(id, "phone", "register")));
        String account = jdbc.queryForObject("select trust_account from mb_member where id = ?", String.class, id);
        assertEquals("操作成功", back(gateway(id, "trust", "recharge", "amount", "100")));
        // All 100 of the recharge is available on the site, with nothing frozen.
        assertEquals("100.00/100.00/0.00", funds(id));

        // no card to take the cash to: the platform refuses and the site unfreezes
        assertEquals("用户未绑定取现银行卡", back(gateway(id, "trust", "withdraw", "money", "30")));
        assertEquals("100.00/100.00/0.00", funds(id));
        // The withdrawal row ends at status -1 and the 100 stays available, so the freeze taken
        // for the request was undone.
        assertEquals(-1, column("select status from fn_account_withdraw"));

        // UserBindCard has no RetUrl: the platform's notify to BgRetUrl records the card
        Map<String, String> page = gateway(id, "trust", "bindBankCard");
        // The bank name and the card number OpenAcctId from the platform's page are stored on the
        // only active row (status 1).
        assertEquals("中国工商银行/" + page.get("OpenAcctId"), column("select concat(name, '/', account) from mb_member_bank where status = 1"));
        // the card query hands the request's card and member on to the platform
        String info = mvc.perform(post("/trust/trust/queryCardInfo").session(session).param("cardId", page.get("OpenAcctId"))
                .param("memberId", String.valueOf(id))).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // JsonPath returns the status as an Integer, so 200 is compared as a number together with
        // the response code and the first card id.
        assertEquals(Arrays.asList(200, "000", page.get("OpenAcctId")), Arrays.asList(JsonPath.read(info, "$.status"),
                JsonPath.read(info, "$.data.form.respCode"), JsonPath.read(info, "$.data.form.usrCardInfolist[0].CardId")));

        // With a card bound, the same withdrawal of 30 succeeds: 100 − 30 leaves 70 on the site
        // and on the platform.
        assertEquals("操作成功", back(gateway(id, "trust", "withdraw", "money", "30")));
        assertEquals("70.00/70.00/0.00", funds(id));
        assertEquals(Arrays.asList("70.00", "70.00", "0.00"), balances(account));

        Object bankId = column("select id from mb_member_bank");
        String json = mvc.perform(post("/trust/trustDirect/unBindBankCard").session(session).param("bankId", bankId.toString()))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The unbind marks the site row -1, and the platform forgets the card too, so getCardInfo
        // for the account comes back empty.
        assertEquals(Arrays.asList(200, "删除银行卡成功"), Arrays.asList(JsonPath.read(json, "$.status"), JsonPath.read(json, "$.description")));
        assertEquals(-1, column("select status from mb_member_bank"));
        assertTrue(chinapnr.getCardInfo(account, null).isEmpty());
    }

    @Test
    public void investTheReviewFailsTheLoanAndRepayThroughTrustDirect() throws Exception {
        long investor = member("inv", null), borrower = member("borrow", null);
        // The investor starts with 1000; the borrower's 610 covers the two repayments below, 306
        // and then 300.
        String a = open(investor, "1000"), b = open(borrower, "610");
        long loanId = loan(borrower, "1000", null);
        assertEquals("操作成功", back(gateway(investor, "trust", "tender", "loanId", String.valueOf(loanId), "amount", "600")));
        // The tender of 600 is frozen on both sides: 1000 total, 400 available, 600 frozen.
        assertEquals("1000.00/400.00/600.00", funds(investor));
        assertEquals(Arrays.asList("1000.00", "400.00", "600.00"), balances(a));

        // the review fails the loan: the platform unfreezes, and the site on the platform's word
        TrustTender tender = new TrustTender();
        tender.setTenderId(((Number) column("select id from fn_tender")).longValue());
        tender.setLoanId(loanId);
        tender.setFreezeTrxId((String) column("select freeze_trx_id from trust_tender_log"));
        TrustTender stale = new TrustTender();
        stale.setTenderId(tender.getTenderId());
        stale.setLoanId(loanId);
        // The second entry names a freeze id the platform does not hold, so its unfreeze fails
        // while the real one succeeds.
        stale.setFreezeTrxId("none");
        TrustReverify reverify = new TrustReverify();
        reverify.setTenderList(Arrays.asList(tender, stale));
        // Review result 2 fails the loan; the response data lists only the tender whose unfreeze
        // went through.
        DyResponse response = chinapnr.reverify(reverify, 2, StandInBridge.basePath());
        assertEquals(Arrays.asList(200, String.valueOf(tender.getTenderId())), Arrays.asList(response.getStatus(), response.getData()));
        assertEquals(Arrays.asList("1000.00", "1000.00", "0.00"), balances(a));
        assertEquals(Arrays.asList("1000.00/1000.00/0.00", -1), Arrays.asList(funds(investor), column("select status from fn_tender")));
        // With the freeze already released, the same failing review returns status 100.
        assertEquals(Integer.valueOf(100), chinapnr.reverify(reverify, 2, BASE).getStatus());

        // an earlier loan's two periods: one repaid, one repaid early (principal only); the investor's fee goes to the merchant
        long earlier = loan(borrower, "600", null);
        long tenderId = insert("insert into fn_tender (ind, loan_id, member_id, amount, status, add_time) values ('T1', ?, ?, 600, 1, 1704067200)",
                earlier, investor);
        login(borrower);
        // Each row holds the operation, interest, investor fee, borrower funds and investor funds.
        // repay: the borrower pays 300 + 6 = 306, so 610 → 304, and the investor gets 306 − 0.6 =
        // 305.40, so 1000 → 1305.40. advanceRepay: the borrower pays the 300 principal only, so
        // 304 → 4, and the investor gets 300 − 0.3 = 299.70, so 1305.40 → 1605.10.
        String[][] periods = { { "repay", "6", "0.6", "304.00/304.00/0.00", "1305.40/1305.40/0.00" },
                { "advanceRepay", "3", "0.3", "4.00/4.00/0.00", "1605.10/1605.10/0.00" } };
        for (String[] period : periods) {
            // A fresh repay period per row, so each request's repay_id points at the recover row
            // inserted with it.
            long id = insert("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, 1)", earlier, borrower);
            jdbc.update("insert into fn_tender_recover (tender_id, repay_period_id, tender_member_id, principal, interest, recover_fee)"
                    + " values (?, ?, ?, 300, ?, ?)", tenderId, id, investor, period[1], period[2]);
            String json = mvc.perform(post("/trust/trustDirect/" + period[0]).session(session).param("repay_id", String.valueOf(id)))
                    .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
            assertEquals("还款成功", JsonPath.read(json, "$.description"));
            assertEquals(Arrays.asList(period[3], period[4]), Arrays.asList(funds(borrower), funds(investor)));
            // The site totals must equal the platform balances for both accounts after each
            // repayment.
            assertEquals(Arrays.asList(period[3].split("/")[0], period[4].split("/")[0]), Arrays.asList(balances(b).get(0), balances(a).get(0)));
        }
    }

    @Test
    public void theFullLoanReviewPaysTheBorrowerLessTheAwardAndTheLoanFee() throws Exception {
        long investor = member("inv", null), borrower = member("borrow", null), certified = member("cert", null);
        String a = open(investor, "1000"), b = open(borrower, "0"), c = open(certified, "200");
        long loanId = loan(borrower, "1000", null);
        // An APR of 12 over one period gives 600 × 12% / 12 = 6.00 interest on the first tender,
        // and 10% of that is the 0.60 fee.
        jdbc.update("update fn_loan set apr = 12, period = 1");
        jdbc.update("update fn_loan_info set award_status = 1, award_amount = 6");
        // a fixed fee of 4 and 10% of the tender's interest (600 at 12% a year for a month: 0.60)
        jdbc.update("insert into fn_loan_fee_log (loan_id, operate_type, fee_snapshots) values (?, 'loan_success', ?), (?, 'loan_success', ?)",
                loanId, "{\"fee_type\":\"money\",\"money\":\"4\"}", loanId, "{\"fee_type\":\"scale\",\"scale\":\"10\",\"fee_base\":\"interest\"}");
        assertEquals("操作成功", back(gateway(investor, "trust", "tender", "loanId", String.valueOf(loanId), "amount", "600")));
        TrustTender tender = new TrustTender();
        tender.setTenderId(((Number) column("select id from fn_tender")).longValue());
        tender.setLoanId(loanId);
        tender.setFreezeTrxId((String) column("select freeze_trx_id from trust_tender_log"));
        // The investor's bounty of 5 for this tender is sent in the review request, checked below
        // as LoansVocherAmt 5.00.
        jdbc.update("insert into fn_bounty (member_id, tender_id, amount) values (?, ?, 5)", investor, tender.getTenderId());
        // a tender of 100 with the deposit certificate of 2.00, paid at the tender on both sides
        jdbc.update("insert into fn_loan_fee_log (loan_id, fee_id, fee_snapshots) values (?, 1115, ?)", loanId, "{\"tenderCertFee\":\"2.00\"}");
        assertEquals("操作成功", back(gateway(certified, "trust", "tender", "loanId", String.valueOf(loanId), "amount", "100", "depositCertificate", "1")));
        // On the platform 102 is frozen, the tender 100 plus the certificate 2; the site already
        // took the 2, so it shows 198 total with 100 frozen.
        assertEquals(Arrays.asList(Arrays.asList("200.00", "98.00", "102.00"), "198.00/98.00/100.00"), Arrays.asList(balances(c), funds(certified)));
        TrustTender certTender = new TrustTender();
        certTender.setTenderId(((Number) column("select id from fn_tender where member_id = ?", certified)).longValue());
        certTender.setLoanId(loanId);
        certTender.setFreezeTrxId((String) column("select freeze_trx_id from trust_tender_log where tender_id = ?", certTender.getTenderId()));
        TrustReverify reverify = new TrustReverify();
        reverify.setTenderList(Arrays.asList(tender, certTender));
        DyResponse response = chinapnr.reverify(reverify, 1, StandInBridge.basePath());
        // The full review (result 1) answers 200 with no data.
        assertEquals(Arrays.asList(200, null), Arrays.asList(response.getStatus(), response.getData()));
        // its Loans carries 100 less the award plus the certificate (96) and the fees with the certificate (6.10): the site takes
        // no certificate again, the borrower gets 89.90 more
        assertEquals(Arrays.asList(Arrays.asList("104.00", "104.00", "0.00"), "104.00/104.00/0.00"), Arrays.asList(balances(c), funds(certified)));
        // the investor keeps the award, the borrower pays the loan fee to the merchant, on the platform and on the site;
        // the investor's bounty goes with the request
        assertEquals(Arrays.asList("406.00", "406.00", "0.00"), balances(a));
        // The investor's 400 available plus the award of 6 gives 406 on the platform and on the
        // site.
        assertEquals("679.30", balances(b).get(0));
        assertEquals(Arrays.asList("406.00/406.00/0.00", "679.30/679.30/0.00", 1),
                Arrays.asList(funds(investor), funds(borrower), column("select status from fn_tender where member_id = ?", investor)));
        // form_contents holds the request as JSON inside a string, hence the escaped quotes in the
        // match; type 30 rows are the review's log, as the unreachable-platform test also reads.
        assertTrue(column("select form_contents from trust_log where type = 30 order by id limit 1").toString().contains("{\\\"LoansVocherAmt\\\":\\\"5.00\\\""));
        // the freeze is spent: the same review again is refused
        assertEquals(Integer.valueOf(100), chinapnr.reverify(reverify, 1, BASE).getStatus());
    }

    @Test
    public void insteadPayPaysTheLenderFromTheMerchantLessTheFee() throws Exception {
        long investor = member("inv", null), borrower = member("borrow", null), stranger = member("x", "nobody");
        // The lender's account starts at 0, so its balance afterwards is exactly the amount paid.
        String a = open(investor, "0");
        open(borrower, "0");
        String merchant = Chinapnr.chinapnrConfig.getMerCustId();
        BigDecimal before = new BigDecimal(chinapnr.getTrustAccountInfo(merchant, false).getBalance());
        // The recover row owes principal 300 + interest 6 − recover_fee 0.6 = 305.40 to the
        // lender.
        String sql = "insert into fn_tender_recover (ind, tender_member_id, tender_member_name, loan_member_id, principal, interest, recover_fee,"
                + " add_time) values ('T1', ?, 'inv', ?, 300, 6, 0.6, 1704067200)";
        jdbc.update(sql, investor, borrower);
        Map<String, Object> params = new HashMap<String, Object>(Collections.singletonMap("siteUrl", BASE));
        // The recover list is read back from fn_tender_recover through the service, so it reflects
        // the row just inserted.
        params.put("recoverList", wac.getBean(TrustRequestService.class).getList(new QueryItem("loan", "recover"), FnTenderRecover.class));
        // null means success; the lender goes from 0 to 305.40, and the merchant's balance falls
        // by the same 305.40.
        assertNull(chinapnr.insteadPay(params));
        assertEquals("305.40", balances(a).get(0));
        assertEquals(before.subtract(new BigDecimal("305.40")).toPlainString(), chinapnr.getTrustAccountInfo(merchant, false).getBalance());
        // The nid of the successful transfer log is written to the recover row as web_provide_nid.
        assertEquals(column("select nid from trust_log where type = 7 and status = 1"), column("select web_provide_nid from fn_tender_recover"));
        // a lender the platform does not know: refused
        jdbc.update("delete from fn_tender_recover");
        // The stranger's trust account "nobody" is unknown to the platform, so the advance fails
        // and the earlier lender's 305.40 is untouched.
        jdbc.update(sql, stranger, borrower);
        params.put("recoverList", wac.getBean(TrustRequestService.class).getList(new QueryItem("loan", "recover"), FnTenderRecover.class));
        assertEquals("垫付失败", chinapnr.insteadPay(params));
        assertEquals("305.40", balances(a).get(0));
    }

    @Test
    public void roamTenderClaimPurchaseVipAndLoanCertificateThroughTheSite() throws Exception {
        long member = member("m", null), seller = member("seller", null), borrower = member("borrow", null);
        // The member starts with 500, the seller with 0 and the borrower with 10, which signLoan
        // spends.
        String m = open(member, "500"), s = open(seller, "0"), b = open(borrower, "10");
        long roam = loan(borrower, "1000", "3");
        // The seller's settled tender of 100 on a second loan, offered for 48 with a transfer fee
        // rate of 0.01.
        long tenderId = insert("insert into fn_tender (ind, loan_id, member_id, amount, recover_principal, status, add_time)"
                + " values ('T1', ?, ?, 100, 100, 1, 1704067200)", loan(borrower, "1000", null), seller);
        long transfer = insert("insert into fn_tender_transfer (tender_id, member_id, amount, transfer_fee) values (?, ?, 48, 0.01)", tenderId, seller);
        jdbc.update("insert into mb_member_vip_category (ind, name, fee) values ('gold', '黄金会员', 100)");
        // a roam tender is not frozen on the platform: the loan is paid from the balance when confirmed
        Object[][] operations = { { member, "tenderRoam", "loanId", roam, "amount", "100", "500.00/400.00/100.00", "500.00/500.00/0.00" },
                { member, "buyTransfer", "id", transfer, "452.00/352.00/100.00", "452.00/452.00/0.00" },
                { member, "vipApply", "vipLevel", "gold", "352.00/252.00/100.00", "352.00/352.00/0.00" },
                { borrower, "signLoan", "loanId", roam, "amount", "10", "0.00/0.00/0.00", "0.00/0.00/0.00" } };
        for (Object[] operation : operations) {
            // Parameters are everything between the operation name and the two expected strings,
            // so the first row's 8 entries give 4: loanId, the roam id, amount, 100.
            String[] params = new String[operation.length - 4];
            for (int i = 0; i < params.length; i++) {
                // String.valueOf turns the Long ids into the text a request parameter needs.
                params[i] = String.valueOf(operation[i + 2]);
            }
            // The operation name is the assertion message, so a failure names its row.
            assertEquals(operation[1].toString(), "操作成功", back(gateway((Long) operation[0], "trust", (String) operation[1], params)));
            assertEquals(operation[operation.length - 2], funds((Long) operation[0]));
            // Only the member and the borrower run operations, so their accounts m and b are the
            // only ones compared; the cast Long is unboxed against the primitive member id.
            assertEquals(operation[operation.length - 1], String.join("/", balances((Long) operation[0] == member ? m : b)));
        }
        // the roam tender confirmed: the platform pays the borrower from the member's balance
        Map<String, Object> log = jdbc.queryForMap("select tender_id tenderId, trust_nid trustNid, loan_id loanId from trust_tender_log where loan_id = ?", roam);
        assertTrue(chinapnr.completeTransaction("R1", null, BASE, fields("roamTender", new Gson().toJson(log))));
        // The confirmation moves 100 from the member's 352 to the borrower, leaving 252 and giving
        // the borrower 100.
        assertEquals(Arrays.asList("252.00", "100.00"), Arrays.asList(balances(m).get(0), balances(b).get(0)));
        // The seller receives 48 less the fee 48 × 0.01 = 0.48, i.e. 47.52, on the site and on the
        // platform.
        assertEquals("47.52/47.52/0.00", funds(seller));
        assertEquals("47.52", balances(s).get(0));
        // The transfer row is at status 1, and the member is now a VIP at level gold.
        assertEquals("1/1/gold", column("select concat(t.status, '/', m.is_vip, '/', m.vip_level) from fn_tender_transfer t, mb_member m where m.id = ?", member));
    }

    @Test
    public void aCompanyTheMerchantsOwnAccountAndTheLoginToThePlatform() throws Exception {
        long id = member("corp", null);
        // The company record gives corpRegister the name and license it needs.
        jdbc.update("insert into mb_rating_company (member_id, name, business_license) values (?, '某公司', 'BL001')", id);
        // CorpRegister has no RetUrl either: its notify reaches the site
        Map<String, String> page = gateway(id, "trust", "corpRegister");
        // The new customer id is stored as the member's trust account, and group_status becomes Y.
        assertEquals(page.get("UsrCustId") + "/Y", column("select concat(trust_account, '/', group_status) from mb_member where id = ?", id));
        // The login page shows the customer id and its zero balance.
        assertTrue(page(id, "trust", "trustLogin").contains(page.get("UsrCustId") + " 余额 0.00"));

        String merchant = Chinapnr.chinapnrConfig.getMerCustId();
        BigDecimal before = new BigDecimal(chinapnr.getTrustAccountInfo(merchant, false).getBalance());
        assertEquals("操作成功", back(gateway(id, "trust", "merchanRecharge", "amount", "50")));
        assertEquals("操作成功", back(gateway(id, "trust", "merchanWithdraw", "money", "20")));
        // The merchant recharge of 50 and withdrawal of 20 leave the merchant's account 30 higher
        // than before.
        assertEquals(before.add(new BigDecimal("30")).toPlainString(), chinapnr.getTrustAccountInfo(merchant, false).getBalance());
        // The logs of these two operations, types 21 and 22, both end at status 1.
        assertEquals(Arrays.asList(1, 1), jdbc.queryForList("select status from trust_log where type in (21, 22)", Integer.class));
    }

    @Test
    public void aBrokenChkValueOrTheRequestsOwnRefusalIsRefused() throws Exception {
        long id = member("chk", null);
        // Opens the account without checking the message; only the tampered recharge below
        // matters.
        back(gateway(id, "trust", "register"));
        Map<String, String> page = gateway(id, "trust", "recharge", "amount", "100");
        // Raising TransAmt after the platform signed the page breaks its ChkValue.
        page.put("TransAmt", "1000.00");
        MvcResult result = mvc.perform(request(page)).andReturn();
        assertEquals(Arrays.asList("ERROR", "签名错误:101"), Arrays.asList(result.getFlashMap().get("status"), result.getFlashMap().get("message")));
        // The same tampered fields sent as a notify get the same refusal.
        assertEquals("签名错误:101", notify("recharge", page));
        assertEquals("0.00/0.00/0.00", funds(id));
        // The recharge row ends at -2 and nothing is credited on the site.
        assertEquals(-2, column("select status from fn_account_recharge"));
        // and the stand-in refuses what the merchant did not sign
        String url = Chinapnr.chinapnrConfig.getGatewayUrl();
        // A NetSave with a made-up ChkValue makes the browser gateway post throw, while the
        // back-office QueryBalanceBg answers RespCode 101.
        assertThrows(Exception.class, () -> DyHttpClient.doPost(url, fields("CmdId", "NetSave", "ChkValue", "00")));
        assertEquals("101", JsonPath.read(DyHttpClient.doPost(url, fields("CmdId", "QueryBalanceBg", "ChkValue", "00")), "$.RespCode"));
    }

    @Test
    public void autoTenderNeedsThePlanTheSiteAuthorisesCancelUnfreezesAndAutoRepayPaysTheLenders() throws Exception {
        long id = member("auto", null);
        // a is the member's account holding 100; b is a bare platform customer with nothing, used
        // as the loan's account.
        String a = open(id, "100"), b = open("0"), site = StandInBridge.basePath();
        Map<String, String> params = fields("loanTrustAccount", b, "tenderAmount", "40.00", "tenderTrustAccount", a, "loan_type", "", "basePath", site);
        params.put("nid", "AT" + System.nanoTime());
        // Without the authorised plan the platform refuses, so autoTender returns false.
        assertFalse(chinapnr.autoTender(params));

        assertEquals("操作成功", back(gateway(id, "trust", "authorizeAutoTransfer")));
        // Authorising the plan sets the member's auto config to status 1.
        assertEquals(1, column("select status from fn_loan_auto_config where member_id = ?", id));
        // the site's pending tender takes effect on the platform's notify, and the cancel's unfreeze cancels it
        params.put("nid", "AT" + System.nanoTime());
        // A pending tender at status -2, keyed by this nid; the platform's notify turns it into
        // status 0.
        jdbc.update("insert into fn_tender (ind, loan_id, member_id, amount, status) values (?, ?, ?, 40, -2)", params.get("nid"), loan(id, "1000", null), id);
        assertTrue(chinapnr.autoTender(params));
        // The 40 is frozen on the platform and on the site.
        assertEquals(Arrays.asList("100.00", "60.00", "40.00"), balances(a));
        assertEquals(Arrays.asList("100.00/60.00/40.00", 0), Arrays.asList(funds(id), column("select status from fn_tender")));

        // The cancel uses the FreezeTrxId that the successful autoTender left in params.
        Map<String, String> cancel = fields("#memberId#", String.valueOf(id), "#freezeTrxId#", params.get("FreezeTrxId"));
        assertTrue(chinapnr.completeTransaction(params.get("nid"), "CANCEL", site, cancel));
        // A second cancel of the same freeze fails.
        assertFalse(chinapnr.completeTransaction(params.get("nid"), "CANCEL", site, cancel));
        assertEquals(Arrays.asList("100.00", "100.00", "0.00"), balances(a));
        assertEquals(Arrays.asList("100.00/100.00/0.00", -1), Arrays.asList(funds(id), column("select status from fn_tender")));

        assertEquals("操作成功", back(gateway(id, "trust", "cancelAuthorizeAutoTransfer")));
        assertEquals(-1, column("select status from fn_loan_auto_config where member_id = ?", id));
        params.put("nid", "AT" + System.nanoTime());
        // After the plan is cancelled (status -1), autoTender is refused again.
        assertFalse(chinapnr.autoTender(params));

        // the borrower's automatic repayment: principal and interest less the lender's fee, which goes to the merchant
        Fee fee = new Fee();
        fee.setAmount(new BigDecimal("0.10"));
        fee.setDeductTargetMember(2);
        fee.setPayTargetMember(3);
        RecoverInfo recover = new RecoverInfo();
        recover.setFeeList(Arrays.asList(fee));
        recover.setRepayTpye(1);
        recover.setPrincipal(new BigDecimal("10"));
        recover.setInterest(new BigDecimal("1"));
        recover.setTenderTrustAccount(b);
        recover.setInd("T1");
        recover.setAddTime(1704067200L);
        recover.setTenderMemberId(id);
        RepayInfo repay = new RepayInfo();
        repay.setTrustAccount(a);
        repay.setOperateType("repay");
        assertNull(chinapnr.autoRepay(BASE, repay, Arrays.asList(recover), null, null).get("errorMsg"));
        // The borrower's account a pays 10 + 1 = 11, so 100 → 89; the lender's account b receives
        // 11 − 0.10 = 10.90.
        assertEquals(Arrays.asList("89.00", "10.90"), Arrays.asList(balances(a).get(0), balances(b).get(0)));
        repay.setTrustAccount(b);
        recover.setTenderTrustAccount(a);
        recover.setPrincipal(new BigDecimal("100"));
        // With the roles swapped and principal 100, b's 10.90 cannot cover 101, so the repayment
        // fails and both balances stay as they were.
        assertEquals("还款失败", chinapnr.autoRepay(BASE, repay, Arrays.asList(recover), null, null).get("errorMsg"));
        assertEquals(Arrays.asList("89.00", "10.90"), Arrays.asList(balances(a).get(0), balances(b).get(0)));
    }

    @Test
    public void turnPaysTheSitesAccountFromTheMembersFunds() throws Exception {
        long id = member("turn", null);
        String a = open(id, "100");
        // site_trust_account names the merchant's customer id as the account the turn pays into.
        jdbc.update("insert into sys_system_config (nid, value) values ('site_trust_account', ?)", merCustId());
        assertEquals("操作成功", back(gateway(id, "trust", "turn", "money", "20")));
        // 100 − 20 leaves 80 on the site and on the platform, and the fn_turn row is at status 1.
        assertEquals(Arrays.asList("80.00/80.00/0.00", 1, "80.00"), Arrays.asList(funds(id), column("select status from fn_turn"), balances(a).get(0)));
    }

    @Test
    public void accountsCardsAndCustomCallsAnswerTheStandInsRecords() throws Exception {
        // A customer created directly on the platform with 1234.50 and no site member.
        String a = open("1234.5");
        TrustAccount account = chinapnr.getTrustAccountInfo(a, true);
        assertEquals(Arrays.asList("1234.50", "1234.50", "0.00", true), Arrays.asList(account.getBalance(),
                account.getAvailableamount(), account.getFreezeamount(), account.isAuto()));
        // An unknown customer yields a TrustAccount with a null balance, not an exception.
        assertNull(chinapnr.getTrustAccountInfo("nobody", false).getBalance());

        SysAccountEntity sys = chinapnr.getSysAccts("MERDT");
        assertEquals(Arrays.asList(true, "MDT000001", "MERDT"), Arrays.asList(sys.getResult(), sys.getAccount().get("SubAcctId"),
                sys.getAccount().get("AcctType")));

        // Binds a card for a directly on the platform, signed as the site would sign it;
        // OpenAcctId is the new card's id.
        String card = signed(fields("Version", "10", "CmdId", "UserBindCard", "MerCustId", merCustId(), "UsrCustId", a)).get("OpenAcctId");
        List<Map<String, String>> cards = chinapnr.getCardInfo(a, card);
        assertEquals(Arrays.asList(1, card, "ICBC"), Arrays.asList(cards.size(), cards.get(0).get("CardId"), cards.get(0).get("BankId")));
        assertTrue(chinapnr.getCardInfo("nobody", null).isEmpty());
        Map<String, Object> query = new HashMap<String, Object>(fields("trustAccount", a, "cardId", card, "memberId", "1"));
        // queryCardInfo answers with a non-null result even with a null first argument.
        assertNotNull(chinapnr.queryCardInfo(null, query));

        Map<?, ?> balance = (Map<?, ?>) chinapnr.custom(fields("Version", "10", "CmdId", "QueryBalanceBg", "MerCustId", "", "UsrCustId", a),
                fields("CharSet", "UTF-8"));
        // The balance query returns AvlBal with a thousands separator, 1,234.50.
        assertEquals(Arrays.asList("000", "1,234.50"), Arrays.asList(balance.get("RespCode"), balance.get("AvlBal")));

        // a form the caller assembles: the platform takes it and posts the return to RetUrl
        Map<String, String> save = fields("Version", "10", "CmdId", "NetSave", "MerCustId", "", "UsrCustId", a, "OrdId", "", "OrdDate",
                "20240101", "TransAmt", "10.00", "RetUrl", "", "BgRetUrl", "", "MerPriv", "", "nid", "CA" + System.nanoTime(), "returnUrl", BASE + "/r");
        // customAssembly returns the form page; form parses its fields and postForm submits them,
        // so the platform answers with a page posting to returnUrl.
        Map<String, String> page = form(chinapnr.customAssembly(save).toString());
        page = form(postForm(page));
        assertEquals(Arrays.asList(BASE + "/r", "000", save.get("nid")), Arrays.asList(page.get("action"), page.get("RespCode"), page.get("OrdId")));
        // The NetSave of 10.00 raises 1234.50 to 1244.50.
        assertEquals("1244.50", chinapnr.getTrustAccountInfo(a, false).getBalance());
    }

    @Test
    public void singleBusinessQueriesAnswerTheOrdersAndMainRunsAgainstTheStandIn() throws Exception {
        String a = open("0");
        Map<String, String> save = fields("Version", "10", "CmdId", "NetSave", "MerCustId", merCustId(), "UsrCustId", a, "OrdId",
                "Q" + System.nanoTime(), "TransAmt", "8.00");
        // A recharge of 8 on the platform under its own OrdId.
        signed(save);
        @SuppressWarnings("unchecked")
        Map<String, Object> recharge = (Map<String, Object>) ((Map<String, Object>) chinapnr.querySingleBusiness("1", null)).get(save.get("OrdId"));
        assertEquals(Arrays.asList(a, "8.00", "S"), Arrays.asList(recharge.get("UsrCustId"), recharge.get("TransAmt"), recharge.get("TransStat")));
        Map<?, ?> cash = (Map<?, ?>) chinapnr.querySingleBusiness("2", save.get("OrdId"));
        assertEquals(Arrays.asList("000", "S"), Arrays.asList(cash.get("RespCode"), cash.get("TransStat")));
        // Type "2" answers RespCode 100 for an unknown order, and type "3" returns null.
        assertEquals("100", ((Map<?, ?>) chinapnr.querySingleBusiness("2", "unknown")).get("RespCode"));
        assertNull(chinapnr.querySingleBusiness("3", "x"));
        // main runs against the same platform and must not throw.
        Chinapnr.main(new String[0]);
    }

    @Test
    public void directTransfersPayFromTheMerchantEachAccountItsOwnOrder() throws Exception {
        String a = open("0"), b = open("0");
        Map<String, Object> map = new HashMap<String, Object>(fields("userId", "1", "member_name", "admin"));
        // Accounts and amounts pair by position, 5 to a and 6 to b, each with its own log nid.
        assertNull(chinapnr.directTransfer(a + "," + b, "5,6", BASE, map));
        assertEquals(2L, column("select count(distinct nid) from trust_log where type = 10 and status = 1"));
        // One account with two amounts fails the length check.
        assertEquals("trustAccount/amount列表不一致", chinapnr.directTransfer(a, "5,6", BASE, map));
        map.remove("ind");
        assertEquals("此用户不存在", chinapnr.directTransfer("nobody", "5", BASE, map));

        jdbc.update("insert into sys_system_config (nid, value) values ('pay_max_amount', '10'), ('pay_max_count', '2')");
        // pay_max_amount 10 times pay_max_count 2 caps one call at 20: 25 requested sends 20, and
        // 7 is under both limits.
        assertEquals(new BigDecimal("20"), chinapnr.directLimitTransfer(a, new BigDecimal("25"), BASE, map));
        assertEquals(new BigDecimal("7"), chinapnr.directLimitTransfer(b, new BigDecimal("7"), BASE, map));
        // a has 5 + 20 = 25 and b has 6 + 7 = 13.
        assertEquals(Arrays.asList("25.00", "13.00"), Arrays.asList(balances(a).get(0), balances(b).get(0)));
    }

    @Test
    public void aPostToAnUnreachablePlatformIsTheCallsFailureAndTheReviewLogsIt() throws Exception {
        long id = funded("down", "100"), borrower = funded("borrow", "0");
        // An active card row that the unbind below tries to remove.
        long bankId = insert("insert into mb_member_bank (member_id, account, status) values (?, '6222000000000000001', 1)", id);
        long loanId = loan(borrower, "1000", null);
        TrustTender tender = tender(insert("insert into fn_tender (ind, loan_id, member_id, amount, status, add_time)"
                + " values ('T1', ?, ?, 50, 0, 1704067200)", loanId, id), "T1");
        tender.setLoanId(loanId);
        // From here the service posts go to BASE and fail.
        Chinapnr.chinapnrConfig.setServiceUrl(BASE);

        login(id);
        String json = mvc.perform(post("/trust/trustDirect/unBindBankCard").session(session).param("bankId", String.valueOf(bankId)))
                .andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
        // The unbind answers 100 with the interface-failure message, and the site card row stays
        // at status 1.
        assertEquals(Arrays.asList(100, "调用第三方接口失败", 1), Arrays.asList(JsonPath.read(json, "$.status"),
                JsonPath.read(json, "$.description"), column("select status from mb_member_bank")));
        TrustReverify reverify = new TrustReverify();
        reverify.setTenderList(Arrays.asList(tender));
        assertEquals(Integer.valueOf(100), chinapnr.reverify(reverify, 2, BASE).getStatus());
        // The review writes its failure to the type 30 log, status -1 with the same message.
        assertEquals("-1/调用第三方接口失败", column("select concat(status, '/', return_message) from trust_log where type = 30"));
    }

    @Test
    public void withoutTheMerchantsSubAccountTheOperationsAnswerSo() throws Exception {
        long id = funded("down", "100");
        jdbc.update("insert into mb_member_vip_category (ind, name, fee) values ('gold', '黄金会员', 10)");
        String loanId = String.valueOf(loan(id, "1000", null));
        // With the service at BASE, the merchant's sub-account query fails before anything else
        // happens.
        Chinapnr.chinapnrConfig.setServiceUrl(BASE);

        // vipApply and signLoan both need the merchant's sub-account first, so both answer status
        // 100 with the sub-account error.
        for (String[] op : new String[][] { { "vipApply", "vipLevel", "gold" }, { "signLoan", "loanId", loanId, "amount", "10" } }) {
            String json = operationAnswer(id, "trust", op[0], Arrays.copyOfRange(op, 1, op.length));
            assertEquals(Arrays.asList(100, "查询商户子账户异常"), Arrays.asList(JsonPath.read(json, "$.status"), JsonPath.read(json, "$.description")));
        }
        Map<String, Object> data = new HashMap<String, Object>(Collections.singletonMap("requestDetailList", Collections.emptyList()));
        Map<String, Object> params = new HashMap<String, Object>(fields("trustAccount", "Tdown", "siteUrl", BASE));
        params.put("requestData", data);
        // repay, autoRepay and insteadPay each put the sub-account error after their own failure
        // message.
        assertEquals("还款失败, 查询商户子账户异常", ((DyResponse) chinapnr.repay(null, params)).getDescription());
        RepayInfo repay = new RepayInfo();
        repay.setOperateType("repay");
        assertEquals("还款失败, 查询商户子账户异常", chinapnr.autoRepay(BASE, repay, null, null, null).get("errorMsg"));
        params.put("recoverList", Collections.emptyList());
        assertEquals("垫付失败, 查询商户子账户异常", chinapnr.insteadPay(params));
    }

    @Test
    public void postsThatFailAfterTheMerchantQueryAreTheCallsFailuresAndLogged() throws Exception {
        long borrower = funded("borrow", "100"), investor = funded("inv", "0");
        long loanId = loan(borrower, "1000", null);
        long tenderId = insert("insert into fn_tender (ind, loan_id, member_id, amount, status, add_time) values ('T1', ?, ?, 10, 1, 1704067200)",
                loanId, investor);
        long period = insert("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, 1)", loanId, borrower);
        // The recover row for the investor: principal 10, interest 1 and web_provide_principal 11,
        // the sum that the compensation repayment later moves.
        jdbc.update("insert into fn_tender_recover (ind, tender_id, repay_period_id, tender_member_id, loan_member_id, principal, interest,"
                + " recover_fee, web_provide_principal, add_time) values ('T1', ?, ?, ?, ?, 10, 1, 0.1, 11, 1704067200)", tenderId, period,
                investor, borrower);
        // the platform answers the merchant's sub-account query, then no more
        Chinapnr gone = new Chinapnr() {
            // Only the sub-account query goes to the real service; every other post in this test
            // goes to BASE and fails after that query succeeded.
            @Override
            public SysAccountEntity getSysAccts(String accType) {
                chinapnrConfig.setServiceUrl(SERVICE_URL);
                SysAccountEntity entity = super.getSysAccts(accType);
                chinapnrConfig.setServiceUrl(BASE);
                return entity;
            }
        };
        // The anonymous instance is not created by the context, so its request service is set by
        // hand.
        gone.setTrustRequestService(wac.getBean(TrustRequestService.class));

        RecoverInfo recover = new RecoverInfo();
        recover.setFeeList(Collections.<Fee>emptyList());
        recover.setRepayTpye(1);
        recover.setPrincipal(new BigDecimal("10"));
        recover.setInterest(new BigDecimal("1"));
        recover.setTenderTrustAccount("Tinv");
        recover.setInd("T1");
        recover.setAddTime(1704067200L);
        recover.setTenderMemberId(investor);
        Map<String, Object> data = new HashMap<String, Object>(Collections.singletonMap("requestDetailList", Arrays.asList(recover)));
        Map<String, Object> params = new HashMap<String, Object>(fields("trustAccount", "Tborrow", "siteUrl", BASE, "userId", "1",
                "member_name", "admin"));
        params.put("requestData", data);
        assertEquals("还款失败", ((DyResponse) gone.repay(null, params)).getDescription());
        RepayInfo repay = new RepayInfo();
        repay.setTrustAccount("Tborrow");
        repay.setOperateType("repay");
        assertEquals("还款失败", gone.autoRepay(BASE, repay, Arrays.asList(recover), null, null).get("errorMsg"));
        // the borrower's repayment of the site's compensation
        repay.setOperateType("post_provide_payment");
        repay.setRepayPeriodId(period);
        repay.setMemberId(borrower);
        repay.setAmountTotalAll(new BigDecimal("11"));
        // The compensation repayment of 11 matches web_provide_principal on the recover row and
        // fails like the others.
        assertEquals("还款失败", gone.autoRepay(BASE, repay, null, null, null).get("errorMsg"));
        params.put("recoverList", wac.getBean(TrustRequestService.class).getList(new QueryItem("loan", "recover"), FnTenderRecover.class));
        assertEquals("垫付失败", gone.insteadPay(params));
        assertEquals("调用第三方接口失败", gone.directTransfer("Tinv", "5", BASE, params));
        // The five failing calls (repay, two autoRepay, insteadPay, directTransfer) each leave one
        // log row, all at -1 with the interface-failure message.
        assertEquals(Arrays.asList(5, Arrays.asList("-1/调用第三方接口失败")), Arrays.asList(jdbc.queryForObject("select count(*) from trust_log",
                Integer.class), jdbc.queryForList("select distinct concat(status, '/', return_message) from trust_log", String.class)));
    }

    /** The fields of the stand-in's answer page to the member's operation, with its action. */
    private Map<String, String> gateway(long memberId, String equipment, String op, String... params) throws Exception {
        // form parses the answer page into its fields, including the action URL.
        return form(page(memberId, equipment, op, params));
    }

    /** The member's operation on the site (equipment trust or phone), its form posted to the stand-in: the answer page. */
    private String page(long memberId, String equipment, String op, String... params) throws Exception {
        String json = operationAnswer(memberId, equipment, op, params);
        // The JSON is the assertion message, so a refused operation shows the site's answer.
        assertEquals(json, Integer.valueOf(200), JsonPath.read(json, "$.status"));
        // siteForm takes the form out of the site's answer for that equipment, and postForm
        // submits it to the platform and returns its page.
        return postForm(siteForm(json, equipment));
    }

    /** The answer page posted back to the site as the browser does: the message shown. */
    private String back(Map<String, String> page) throws Exception {
        // The site puts the text it shows in the message flash attribute, so a missing message
        // gives null.
        return (String) mvc.perform(request(page)).andReturn().getFlashMap().get("message");
    }

    private MockHttpServletRequestBuilder request(Map<String, String> page) {
        // Strips the scheme and host from the action, so MockMvc gets a path; the session keeps
        // the logged-in member.
        return post(page.get("action").replaceFirst("^http://[^/]*", "")).session(session).params(params(page));
    }

    /** The page's fields as the platform's notify of the operation: the site's answer. */
    private String notify(String op, Map<String, String> page) throws Exception {
        // No session is attached, since the platform's notify does not come from the member's
        // browser.
        return mvc.perform(post("/trust/chinapnr/" + op + "/notify").params(params(page))).andReturn().getResponse()
                .getContentAsString(StandardCharsets.UTF_8);
    }

    /** A browser request the site would sign, posted to the stand-in: the answer page's fields. */
    private static Map<String, String> signed(Map<String, String> request) throws Exception {
        // Signs with the merchant id and key file from the shared config, so the platform accepts
        // the request.
        request.put("ChkValue", ChinapnrSignUtil.sign(Chinapnr.chinapnrConfig.getMerId(), Chinapnr.chinapnrConfig.getKeyFile(), request));
        return form(DyHttpClient.doPost(Chinapnr.chinapnrConfig.getGatewayUrl(), request));
    }

    /** A member's escrow account opened and recharged through the site: its UsrCustId. */
    private String open(long memberId, String amount) throws Exception {
        back(gateway(memberId, "trust", "register"));
        // The recharge runs only for a positive amount, so open(id, "0") opens the account and
        // stops there.
        if (new BigDecimal(amount).signum() > 0) {
            back(gateway(memberId, "trust", "recharge", "amount", amount));
        }
        // Returns the customer id that register stored as the member's trust account.
        return trustAccount(memberId);
    }

    /** A loan open for tenders (category 3: roam), with its base information: its id. */
    private long loan(long borrower, String amount, String category) {
        // A null category is an ordinary loan and "3" a roam loan; the serial number and name are
        // fixed.
        long id = insert("insert into fn_loan (member_id, member_name, serialno, name, amount, category_type) values (?, 'borrow', 20240001, '借款', ?, ?)",
                borrower, amount, category);
        // The loan needs its fn_loan_info row, which the award and review steps update.
        jdbc.update("insert into fn_loan_info (loan_id, part_status) values (?, 0)", id);
        return id;
    }

    /** A new customer of the stand-in with that balance: its UsrCustId. */
    private static String open(String amount) throws Exception {
        // Registers on the platform directly, with no site member behind the customer.
        String user = signed(fields("Version", "10", "CmdId", "UserRegister", "MerCustId", merCustId())).get("UsrCustId");
        signed(fields("Version", "10", "CmdId", "NetSave", "MerCustId", merCustId(), "UsrCustId", user, "OrdId", "O" + System.nanoTime(),
                "TransAmt", amount));
        return user;
    }

    private static String merCustId() {
        return Chinapnr.chinapnrConfig.getMerCustId();
    }

    private List<String> balances(String user) {
        // Returns the platform's figures for the customer as a list in total, available, frozen
        // order, the same order as the site's funds string.
        return StandInBridge.balances(chinapnr, user);
    }
}
