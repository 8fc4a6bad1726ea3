/*
 * Drives each escrow funds operation of the site end to end: `request` posts a phone trust request
 * and returns the nid of the trust log it created, then `notify` posts a platform-signed notify
 * for that nid, and each test checks the site's reply along with the member, account and log rows.
 * Tables are emptied before every test, so each count and funds string reflects only that test's
 * own steps. Funds are read as total/balance/frozen, so "100.00/70.00/30.00" means 30 of 100 is
 * frozen.
 */
package com.dy.baf.service.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.dy.WebTestBase;

import org.junit.Test;

import stubs.platform.YeepayPlatform;

/**
 * 资金托管业务（易宝）：从 /phone/trust/{op} 经平台签名的通知到数据库记录
 */
public class TrustFundsTest extends WebTestBase {

    /** 平台签名的通知，返回应答 */
    private String notify(String op, String nid, String code, String body) throws Exception {
        // yeepayNotify appends "/notify" to this path and places body inside the notify element
        // after code and requestNo, so body must be XML elements or empty.
        return yeepayNotify("/phone/yeepay/" + op, nid, code, body);
    }

    private int count(String table) {
        // The argument is joined into the SQL as is, so a caller may pass a table followed by a
        // where clause, as the repeated-notify test does.
        return jdbc.queryForObject("select count(*) from " + table, Integer.class);
    }

    @Test
    public void registerOpensTheEscrowAndFundsAccounts() throws Exception {
        // The member starts with no trust account; the success notify must fill it from
        // platformUserNo and create the fn_account row, because `funds` fails on a missing row.
        long id = member("reg", null);
        String nid = request("register", id);
        assertEquals("SUCCESS", notify("register", nid, "1", "<platformUserNo>Y24010100001</platformUserNo>"));
        assertEquals("Y24010100001", column("select trust_account from mb_member where id = ?", id));
        assertEquals("0.00/0.00/0.00", funds(id));
        assertEquals(1, column("select status from trust_log where nid = ?", nid));
    }

    @Test
    public void bindThenUnbindACard() throws Exception {
        long id = member("card", "TCARD");
        String nid = request("bindBankCard", id);
        assertEquals("SUCCESS", notify("bindBankCard", nid, "1",
                "<platformUserNo>TCARD</platformUserNo><bank>CCB</bank><cardNo>6222000011112222</cardNo>"));
        // The notify's bank code CCB is stored as the bank name 建设银行, with the card active at
        // status 1.
        assertEquals("建设银行/6222000011112222/1", column(
                "select concat(name, '/', account, '/', status) from mb_member_bank where member_id = ?", id));

        // 易宝解绑只有页面回跳
        nid = request("unBindBankCard", id);
        // Unbinding is confirmed only through the return URL, which carries the nid in its path
        // and a signed resp. The site answers with a redirect, and the card row is then set to -1.
        String resp = "<response><code>1</code><requestNo>" + nid + "</requestNo><service>UNBIND_BANK_CARD</service></response>";
        mvc.perform(post("/phone/yeepay/unBindBankCard/return/" + nid).param("resp", resp).param("sign", YeepayPlatform.sign(resp)))
                .andExpect(status().is3xxRedirection());
        assertEquals(-1, column("select status from mb_member_bank where member_id = ?", id));
    }

    @Test
    public void rechargeCreditsTheAmountLessTheMembersFeeAndAFailureOnlyMarksTheRecord() throws Exception {
        long id = member("rch", "TRCH");
        String nid = request("recharge", id, "amount", "100");
        // The recharge record exists, pending at -2, before any notify arrives.
        assertEquals(-2, column("select status from fn_account_recharge where nid = ?", nid));
        // With feeMode USER the member pays the fee: 100 - 2 credits 98 to total and balance, and
        // the account log records amount 98 and balance 98.
        assertEquals("SUCCESS", notify("recharge", nid, "1", "<amount>100</amount><fee>2</fee><feeMode>USER</feeMode>"));
        assertEquals("98.00/98.00/0.00", funds(id));
        assertEquals("1/2.00", column("select concat(status, '/', fee) from fn_account_recharge where nid = ?", nid));
        assertEquals("recharge/98.00/98.00", column("select concat(type, '/', amount, '/', balance) from fn_account_log where nid = ?", nid));

        nid = request("recharge", id, "amount", "50");
        // A failure notify (code 0) is still answered SUCCESS, but it only marks the record -1 and
        // leaves funds at 98.
        assertEquals("SUCCESS", notify("recharge", nid, "0", "<amount>50</amount>"));
        assertEquals(-1, column("select status from fn_account_recharge where nid = ?", nid));
        assertEquals("98.00/98.00/0.00", funds(id));
    }

    @Test
    public void withdrawFreezesThenLeavesOrReturnsOnFailure() throws Exception {
        long id = funded("wd", "100");
        String nid = request("withdraw", id, "money", "30");
        // The request itself freezes the money: 30 moves from balance to frozen, and total stays
        // at 100.
        assertEquals("100.00/70.00/30.00", funds(id));
        // On success the frozen 30 leaves total as well, giving 70/70/0. The fee of 2 in the
        // notify changes neither the funds nor real_amount, which stays 30.
        assertEquals("SUCCESS", notify("withdraw", nid, "1", "<fee>2</fee>"));
        assertEquals("70.00/70.00/0.00", funds(id));
        assertEquals("1/30.00", column("select concat(status, '/', real_amount) from fn_account_withdraw where nid = ?", nid));

        nid = request("withdraw", id, "money", "20");
        assertEquals("70.00/50.00/20.00", funds(id));
        // On failure the frozen 20 returns to balance, giving 70/70/0, and the record is set to
        // -1.
        assertEquals("SUCCESS", notify("withdraw", nid, "0", ""));
        assertEquals("70.00/70.00/0.00", funds(id));
        assertEquals(-1, column("select status from fn_account_withdraw where nid = ?", nid));
    }

    @Test
    public void withdrawOverTheBalanceIsRefused() throws Exception {
        long id = funded("over", "100");
        // 100.01 is over the 100 balance, so the request is refused before any withdraw row or
        // trust log is written.
        refused("withdraw", id, "提现金额不能大于可用余额", "money", "100.01");
        assertEquals("100.00/100.00/0.00", funds(id));
        assertEquals(0, count("fn_account_withdraw"));
        assertEquals(0, count("trust_log"));
    }

    @Test
    public void amountMissingOrNotPositiveIsRefused() throws Exception {
        long id = funded("amt", "100");
        // Missing, zero, negative and non-numeric amounts each get the same refusal. Withdraw
        // reads the parameter "money", while recharge reads "amount".
        refused("recharge", id, "请输入正确的充值金额");
        refused("recharge", id, "请输入正确的充值金额", "amount", "0");
        refused("recharge", id, "请输入正确的充值金额", "amount", "-5");
        refused("recharge", id, "请输入正确的充值金额", "amount", "abc");
        refused("withdraw", id, "请输入正确的提现金额");
        refused("withdraw", id, "请输入正确的提现金额", "money", "0");
        assertEquals(0, count("fn_account_recharge"));
        assertEquals("100.00/100.00/0.00", funds(id));
    }

    @Test
    public void theSameNotifyTwiceTakesEffectOnce() throws Exception {
        // Three deliveries of one notify: the first credits, the second is stopped by the
        // controller because the log is handled, and the third, after the log is reset to pending,
        // reaches the service but changes nothing.
        long id = member("twice", "TTWICE");
        String nid = request("recharge", id, "amount", "100");
        assertEquals("SUCCESS", notify("recharge", nid, "1", "<amount>100</amount>"));
        // 托管日志已处理：控制器不再交给服务
        assertNotEquals("SUCCESS", notify("recharge", nid, "1", "<amount>100</amount>"));
        // 日志仍待处理时再来一次：服务应答 SUCCESS，但不再入账
        jdbc.update("update trust_log set status = -2 where nid = ?", nid);
        assertEquals("SUCCESS", notify("recharge", nid, "1", "<amount>100</amount>"));
        assertEquals("100.00/100.00/0.00", funds(id));
        // Only one recharge entry exists in fn_account_log, so the third delivery wrote no second
        // credit.
        assertEquals(1, count("fn_account_log where type = 'recharge'"));

        nid = request("withdraw", id, "money", "40");
        notify("withdraw", nid, "1", "");
        jdbc.update("update trust_log set status = -2 where nid = ?", nid);
        // A failure notify that arrives after the withdraw succeeded neither unfreezes nor returns
        // money: funds stay 60/60/0 and the record keeps status 1.
        notify("withdraw", nid, "0", "");
        assertEquals("60.00/60.00/0.00", funds(id));
        assertEquals(1, column("select status from fn_account_withdraw where nid = ?", nid));
    }
}
