/*
 * Exercises escrow loan operations end to end: bidding and the loan's completion or failure, claim
 * transfer, period and advance repayment, VIP fees, the current-deposit product and the loan
 * signing fee. The private helpers insert loan, tender and recover rows directly, so each test
 * builds only the state its operation reads. `insert` takes the table name from the third word of
 * its SQL, so every helper's SQL starts with "insert into <table>". Notifies go to
 * /phone/yeepay/{op} with code "1", or to an explicit path and code.
 */
package com.dy.baf.service.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dy.WebTestBase;
import com.dy.baf.entity.custom.RecoverInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.springframework.mock.web.MockHttpSession;

import stubs.platform.YeepayPlatform;

/**
 * 资金托管业务（易宝）：投标、债权转让、还款、VIP、活期宝，从 /phone/trust/{op} 经平台签名的通知到数据库记录
 */
public class TrustLoanTest extends WebTestBase {

    /** 平台签名的通知（{trust|phone}/yeepay/{op}/notify），返回应答 */
    private String notify(String path, String nid, String code) throws Exception {
        // The notify carries only code and requestNo, with no extra elements.
        return yeepayNotify(path, nid, code, "");
    }

    private String notify(String op, String nid) throws Exception {
        // Code "1" is the success case used throughout these tests.
        return notify("/phone/yeepay/" + op, nid, "1");
    }

    /** 借款及其基础信息（part_status 0 投标中） */
    private long loan(long borrower, String amount, int partStatus) {
        // serialno is fixed, so each test may create several loans with the same serial number.
        // partStatus decides whether a tender is accepted: 0 is open, and 1 is refused as not
        // open.
        long id = insert("insert into fn_loan (member_id, member_name, serialno, name, amount) values (?, 'borrow', 20240001, '借款', ?)",
                borrower, amount);
        // fn_loan_info holds part_status, which the tests later change by hand to drive a loan's
        // completion (1) or failure (3).
        jdbc.update("insert into fn_loan_info (loan_id, part_status) values (?, ?)", id, partStatus);
        return id;
    }

    private long tender(long loanId, long memberId, String amount) {
        // The tender's ind is "T" + memberId and recover_principal equals amount. The repayment
        // test expects this ind back in RecoverInfo.
        return insert("insert into fn_tender (ind, loan_id, member_id, amount, recover_principal, status, add_time) values (?, ?, ?, ?, ?, 1, 1704067200)",
                "T" + memberId, loanId, memberId, amount, amount);
    }

    private long recover(long tenderId, long periodId, long memberId, String principal, String interest, String fee, int status) {
        // Ties a tender to a repay period. Status 0 is awaiting repayment and 1 is already
        // received, the split that buyTransfer reassigns.
        return insert("insert into fn_tender_recover (tender_id, repay_period_id, tender_member_id, principal, interest, recover_fee, status)"
                + " values (?, ?, ?, ?, ?, ?, ?)", tenderId, periodId, memberId, principal, interest, fee, status);
    }

    @Test
    public void investInAnOpenLoanThenTheLoanIsConfirmedOrCancelled() throws Exception {
        long borrower = member("borrow", "TBORROW");
        long investor = funded("inv", "1000");
        long loanId = loan(borrower, "500", 0);
        // A fee snapshot of tenderCertFee 5 makes the investor pay 5 on success, so total drops
        // from 1000 to 995.
        jdbc.update("insert into fn_loan_fee_log (loan_id, fee_id, fee_snapshots) values (?, 1115, '{\"tenderCertFee\":\"5\"}')", loanId);
        String nid = request("tender", investor, "loanId", loanId, "amount", "300", "depositCertificate", "1");
        // The pending tender's ind is the trust log's nid, which later queries look up by.
        assertEquals(-2, column("select status from fn_tender where ind = ?", nid));
        assertEquals("1000.00/1000.00/0.00", funds(investor));

        // After success: balance is 1000 - 300 - 5 = 695, frozen is 300, and total is 1000 - 5 =
        // 995.
        assertEquals("SUCCESS", notify("tender", nid));
        // 冻结投资金额，付投资证金
        assertEquals("995.00/695.00/300.00", funds(investor));
        // 300 credited of the 500 loan gives a progress of 60.
        assertEquals("300.00/60.00", column("select concat(credited_amount, '/', progress) from fn_loan where id = ?", loanId));
        // The join has no where clause, so it assumes this is the only tender so far, linked to
        // its loan through trust_tender_log.
        assertEquals("0/" + loanId, column("select concat(t.status, '/', l.loan_id) from fn_tender t join trust_tender_log l on l.tender_id = t.id"));

        // 满标审核通过后平台的 COMPLETE_TRANSACTION 通知（服务调用时日志待处理）：冻结金额转给借款人
        jdbc.update("update fn_loan_info set part_status = 1 where loan_id = ?", loanId);
        // The completetransaction notify is handled while a trust log for the nid is pending, so
        // one is inserted at -2 with the same nid.
        jdbc.update("insert into trust_log (nid, type, status) values (?, 101, -2)", nid);
        assertEquals("SUCCESS", notify("/trust/yeepay/completetransaction", nid, "1"));
        // The frozen 300 leaves the investor (695/695/0) and becomes the borrower's balance, and
        // the tender is set to 1.
        assertEquals("695.00/695.00/0.00", funds(investor));
        assertEquals("300.00/300.00/0.00", funds(borrower));
        assertEquals(1, column("select status from fn_tender where ind = ?", nid));

        // 流标：解冻
        long failed = loan(borrower, "100", 0);
        nid = request("tender", investor, "loanId", failed, "amount", "100");
        notify("tender", nid);
        assertEquals("695.00/595.00/100.00", funds(investor));
        jdbc.update("update fn_loan_info set part_status = 3 where loan_id = ?", failed);
        jdbc.update("insert into trust_log (nid, type, status) values (?, 101, -2)", nid);
        assertEquals("SUCCESS", notify("/trust/yeepay/completetransaction", nid, "1"));
        assertEquals("695.00/695.00/0.00", funds(investor));
        assertEquals(-1, column("select status from fn_tender where ind = ?", nid));
    }

    @Test
    public void buyATransferredClaim() throws Exception {
        long seller = member("seller", "TSELLER");
        long buyer = funded("buyer", "200");
        // The seller holds a tender of 100 on a loan that is no longer open. Period 1 is already
        // received, and period 2 is still owed.
        long tenderId = tender(loan(member("borrow", "TBORROW"), "1000", 1), seller, "100");
        recover(tenderId, 1, seller, "50", "2", "0", 1);
        recover(tenderId, 2, seller, "50", "1", "0", 0);
        // A price of 48 with a transfer_fee rate of 0.01: the buyer pays 48 (200 to 152) and the
        // seller receives 48 - 0.48 = 47.52.
        long transferId = insert("insert into fn_tender_transfer (tender_id, member_id, amount, transfer_fee) values (?, ?, 48, 0.01)",
                tenderId, seller);

        String nid = request("buyTransfer", buyer, "id", transferId);
        assertEquals("SUCCESS", notify("buyTransfer", nid));
        assertEquals("152.00/152.00/0.00", funds(buyer));
        // 价格减转让费 0.48
        assertEquals("47.52/47.52/0.00", funds(seller));
        // These queries have no where clause, since each table holds a single row here.
        assertEquals("1/" + buyer, column("select concat(status, '/', buy_member_id) from fn_tender_transfer"));
        assertEquals(buyer, column("select member_id from fn_tender"));
        // 待回款归买方，已回款不变
        assertEquals(buyer + "/" + seller, column("select concat(max(case status when 0 then tender_member_id end), '/',"
                + " max(case status when 1 then tender_member_id end)) from fn_tender_recover"));

        // After the sale the transfer's status is 1, so a second purchase is refused.
        refused("buyTransfer", buyer, "该债权不在转让中", "id", transferId);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void repayAPeriodPaysEachLenderOnce() throws Exception {
        // Period 1: l1 receives 100 + 5 - 0.5 = 104.50 and l2 receives 200 + 10 - 1 = 209.00. The
        // borrower pays principal and interest, 105 + 210 = 315, so 1000 falls to 685; the fee
        // comes only from the lenders.
        long borrower = funded("borrow", "1000");
        long l1 = member("l1", "TL1");
        long l2 = member("l2", "TL2");
        long loanId = loan(borrower, "300", 1);
        long first = insert("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, 1)", loanId, borrower);
        long second = insert("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, 2)", loanId, borrower);
        long third = insert("insert into fn_loan_repay_period (loan_id, member_id, period_no) values (?, ?, 3)", loanId, borrower);
        long t1 = tender(loanId, l1, "200");
        recover(t1, first, l1, "100", "5", "0.5", 0);
        recover(tender(loanId, l2, "100"), first, l2, "200", "10", "1", 0);
        recover(t1, second, l1, "100", "5", "0.5", 0);
        recover(t1, third, l1, "100", "5", "0.5", 0);

        String nid = request("repay", borrower, "repay_id", first);
        // The repay request stores the loan id in the session as repayLoanId.
        assertEquals(loanId, session.getAttribute("repayLoanId"));
        assertEquals("SUCCESS", notify("repay", nid));
        assertEquals("685.00/685.00/0.00", funds(borrower));
        assertEquals("104.50/104.50/0.00", funds(l1));
        assertEquals("209.00/209.00/0.00", funds(l2));
        assertEquals(1, column("select status from fn_loan_repay_period where id = ?", first));
        assertEquals(0L, column("select count(*) from fn_tender_recover where repay_period_id = ? and status = 0", first));
        // Resetting the log to pending and notifying again pays no one twice: the borrower stays
        // at 685.
        jdbc.update("update trust_log set status = -2 where nid = ?", nid);
        assertEquals("SUCCESS", notify("repay", nid));
        assertEquals("685.00/685.00/0.00", funds(borrower));
        refused("repay", borrower, "该期已还款", "repay_id", first);

        // 汇付（直连）：明细是 RecoverInfo，平台成功后通知服务 repay(Map)
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("repay_id", second);
        params.put("userId", borrower);
        params.put("trustType", "chinapnrTrust");
        // The chinapnrTrust path returns request details as RecoverInfo. The service call is made
        // directly, without MockMvc.
        Map<String, Object> data = (Map<String, Object>) wac.getBean(TrustRequestService.class).repay(params).getData();
        RecoverInfo info = ((List<RecoverInfo>) data.get("requestDetailList")).get(0);
        // The amount is principal plus interest, 100 + 5 = 105.00, without the fee, and it is
        // addressed by the lender's trust account and tender ind.
        assertEquals("TL1/T" + l1 + "/105.00", info.getTenderTrustAccount() + "/" + info.getInd() + "/" + info.getAmount());
        params.put("trustLog", data.get("trustLog"));
        // Passing back the trustLog from the request completes period 2: the borrower goes from
        // 685 to 580 (minus 105), and l1 from 104.50 to 209.00 (plus 104.50).
        assertEquals("SUCCESS", wac.getBean(TrustNotifyService.class).repay(params));
        assertEquals("580.00/580.00/0.00", funds(borrower));
        assertEquals("209.00/209.00/0.00", funds(l1));

        // 提前还款只还本金
        nid = request("advanceRepay", borrower, "repay_id", third);
        // Advance repayment of period 3 takes only the principal 100 from the borrower (580 to
        // 480). l1 receives 100 - 0.5 = 99.50, giving 308.50, and no interest is paid.
        assertEquals("SUCCESS", notify("advanceRepay", nid));
        assertEquals("480.00/480.00/0.00", funds(borrower));
        assertEquals("308.50/308.50/0.00", funds(l1));
    }

    @Test
    public void applyForVipPaysTheFeeOnce() throws Exception {
        long id = funded("vip", "150");
        jdbc.update("insert into mb_member_vip_category (ind, name, fee) values ('gold', '黄金会员', 100)");
        String nid = request("vipApply", id, "vipLevel", "gold");
        // The apply record is pending at -2 until the return or notify arrives.
        assertEquals(-2, column("select status from mb_member_vip_apply where nid = ?", nid));

        // 页面回跳先到
        String resp = "<response><code>1</code><requestNo>" + nid + "</requestNo><service>TRANSFER</service></response>";
        // The return URL alone already charges the fee of 100 (150 to 50) and makes the member VIP
        // at level gold.
        mvc.perform(post("/phone/yeepay/vipApply/return/" + nid).param("resp", resp).param("sign", YeepayPlatform.sign(resp)))
                .andExpect(status().is3xxRedirection());
        assertEquals("50.00/50.00/0.00", funds(id));
        assertEquals("1/gold", column("select concat(is_vip, '/', vip_level) from mb_member where id = ?", id));
        // The later notify still answers SUCCESS but charges nothing more, so funds stay at 50.
        assertEquals("SUCCESS", notify("vipApply", nid));
        assertEquals("50.00/50.00/0.00", funds(id));
        assertEquals(1, column("select status from mb_member_vip_apply where nid = ?", nid));

        // The remaining 50 is below the fee, and an unknown level is refused on its own grounds.
        refused("vipApply", id, "会员费不能大于可用余额", "vipLevel", "gold");
        refused("vipApply", id, "会员等级不存在", "vipLevel", "none");
    }

    @Test
    public void buyTheCurrentDepositProductAndAuthorizeItsRepayment() throws Exception {
        long id = funded("hqb", "100");
        // With no sys_current_config row the product counts as closed.
        refused("buyHqb", id, "活期宝未开放", "amount", "60");
        jdbc.update("insert into sys_current_config (ind, current_title, current_amount, trust_account) values ('HQB1', '活期宝', 100000, 'THQB')");
        String nid = request("buyHqb", id, "amount", "60");
        assertEquals("SUCCESS", notify("buyHqb", nid));
        assertEquals("40.00/40.00/0.00", funds(id));
        // A buy of 60 leaves 40 in the fund account, 60 in the current account, and a log row at
        // status 1.
        assertEquals("60.00/1", column("select concat(a.amount, '/', l.status) from fn_current_account a"
                + " join fn_current_account_log l on l.member_id = a.member_id where a.member_id = ?", id));
        refused("buyHqb", id, "购买金额不能大于可用余额", "amount", "40.01");

        nid = request("hqbAutoRepay", id);
        // Authorizing auto-repayment sets is_auto_repay on the product's config row.
        assertEquals("SUCCESS", notify("hqbAutoRepay", nid));
        assertEquals(1, column("select is_auto_repay from sys_current_config"));
    }

    @Test
    public void signLoanPaysTheCertificateFee() throws Exception {
        long borrower = funded("borrow", "100");
        long loanId = loan(borrower, "1000", 0);
        // Another member's signLoan on this loan gets the not-found refusal.
        refused("signLoan", funded("other", "100"), "借款不存在", "loanId", loanId, "amount", "10");
        // A fresh session, so nothing from the other member's request carries into the borrower's.
        session = new MockHttpSession(); // 借款人自己的会话
        String nid = request("signLoan", borrower, "loanId", loanId, "amount", "10");
        assertEquals("SUCCESS", notify("signLoan", nid));
        // The fee of 10 is paid from 100, and the fee log records operate_type sign_loan at status
        // 1.
        assertEquals("90.00/90.00/0.00", funds(borrower));
        assertEquals("sign_loan/1", column("select concat(operate_type, '/', status) from fn_loan_fee_log where nid = ?", nid));
    }

    @Test
    public void tenderRefusalsFailureAndRepeatedNotify() throws Exception {
        long borrower = member("borrow", "TBORROW");
        long investor = funded("inv", "100");
        refused("tender", investor, "该借款不在投标中", "loanId", loan(borrower, "500", 1), "amount", "50");
        long open = loan(borrower, "500", 0);
        // 450 credited of 500 leaves 50 to bid, so 50.01 is refused while 50 is accepted later.
        jdbc.update("update fn_loan set credited_amount = 450 where id = ?", open);
        refused("tender", investor, "投资金额不能大于剩余可投金额", "loanId", open, "amount", "50.01");
        // This open loan still has 500 left, so the refusal comes from the balance of 100, not the
        // loan.
        refused("tender", investor, "投资金额不能大于可用余额", "loanId", loan(borrower, "500", 0), "amount", "100.01");
        refused("tender", investor, "请输入正确的投资金额", "loanId", open);
        refused("tender", investor, "借款不存在", "loanId", 999, "amount", "50");
        refused("tenderRoam", investor, "该借款不在投标中", "loanId", open, "amount", "50");
        assertEquals(0L, column("select count(*) from fn_tender"));
        // No refusal wrote a tender or a trust log.
        assertEquals(0L, column("select count(*) from trust_log"));

        // 失败通知：投标置为失败，资金不变
        String nid = request("tender", investor, "loanId", open, "amount", "50");
        // A failure notify is answered SUCCESS and only sets the tender to -1.
        assertEquals("SUCCESS", notify("/phone/yeepay/tender", nid, "0"));
        assertEquals(-1, column("select status from fn_tender where ind = ?", nid));

        nid = request("tender", investor, "loanId", open, "amount", "50");
        assertEquals("SUCCESS", notify("tender", nid));
        // 托管日志已处理：控制器不再交给服务；日志仍待处理时再来（含失败通知）：服务应答 SUCCESS，但不再生效
        assertNotEquals("SUCCESS", notify("tender", nid));
        jdbc.update("update trust_log set status = -2 where nid = ?", nid);
        assertEquals("SUCCESS", notify("tender", nid));
        jdbc.update("update trust_log set status = -2 where nid = ?", nid);
        assertEquals("SUCCESS", notify("/phone/yeepay/tender", nid, "0"));
        // After the duplicates the effect is a single success: 50 frozen once, credited_amount 450
        // + 50 = 500 at progress 100, the tender at 0, and one trust_tender_log row, none for the
        // failed tender.
        assertEquals("100.00/50.00/50.00", funds(investor));
        assertEquals("500.00/100.00", column("select concat(credited_amount, '/', progress) from fn_loan where id = ?", open));
        assertEquals(0, column("select status from fn_tender where ind = ?", nid));
        assertEquals(1L, column("select count(*) from trust_tender_log"));
    }
}
