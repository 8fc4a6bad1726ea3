-- 资金托管相关表（时间为秒级时间戳，IP为整数，金额为DECIMAL）

CREATE TABLE IF NOT EXISTS mb_member (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50),
    email VARCHAR(100),
    phone BIGINT,
    is_realname INT DEFAULT -1,
    trust_account VARCHAR(64),
    credit_point INT DEFAULT 0,
    is_vip INT DEFAULT -1,
    `group` INT DEFAULT 1,
    group_status VARCHAR(20),
    vip_level VARCHAR(20)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_member_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    nickname VARCHAR(50),
    realname VARCHAR(50),
    card_id VARCHAR(30)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_approve_realname (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    realname VARCHAR(50),
    card_id VARCHAR(30),
    status INT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_rating_company (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    name VARCHAR(100),
    business_license VARCHAR(50),
    bank_license VARCHAR(50),
    org_no VARCHAR(50),
    tax_no VARCHAR(50),
    legal_name VARCHAR(50),
    legal_idcard VARCHAR(30),
    manager_name VARCHAR(50),
    manager_tel VARCHAR(30),
    manager_email VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_member_bank (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    bank_id BIGINT,
    bank_nid VARCHAR(20),
    name VARCHAR(50),
    account VARCHAR(40),
    realname VARCHAR(50),
    province BIGINT,
    city BIGINT,
    is_quickpay INT DEFAULT -1,
    status INT,
    add_time BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trust_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    nid VARCHAR(40),
    type INT,
    payment VARCHAR(20),
    form_contents MEDIUMTEXT,
    send_ip BIGINT,
    send_time BIGINT,
    local_message VARCHAR(255),
    return_contents MEDIUMTEXT,
    return_time BIGINT,
    return_ip BIGINT,
    return_message VARCHAR(255),
    return_number VARCHAR(20),
    status INT,
    amount DECIMAL(16, 2),
    amount_id BIGINT,
    amount_nid VARCHAR(40),
    amount_type INT,
    KEY idx_nid (nid)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trust_back_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    add_ip BIGINT,
    add_time BIGINT,
    return_url VARCHAR(255),
    return_contents MEDIUMTEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trust_tender_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tender_id BIGINT,
    trust_nid VARCHAR(64),
    loan_id BIGINT,
    contract_no VARCHAR(64),
    freeze_trx_id VARCHAR(64),
    transfer_nid VARCHAR(64)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS trust_two_hundred_list (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    ind VARCHAR(40),
    other_id BIGINT,
    type INT,
    status INT,
    addtime BIGINT,
    addip BIGINT,
    num INT,
    send_msg MEDIUMTEXT,
    return_msg MEDIUMTEXT,
    return_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_member_vip_category (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ind VARCHAR(20),
    name VARCHAR(50),
    fee_scale DECIMAL(8, 2),
    fee DECIMAL(16, 2)
) DEFAULT CHARSET = utf8mb4;

-- VIP申请（status -2 待付款，1 已付款，-1 失败）
CREATE TABLE IF NOT EXISTS mb_member_vip_apply (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    vip_level VARCHAR(20),
    nid VARCHAR(40),
    amount DECIMAL(16, 2),
    status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_system_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    nid VARCHAR(50),
    value VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

-- 会员资金账户（每个会员一行）及其变动记录
CREATE TABLE IF NOT EXISTS fn_account (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    total DECIMAL(16, 2) NOT NULL DEFAULT 0,
    balance DECIMAL(16, 2) NOT NULL DEFAULT 0,
    frozen DECIMAL(16, 2) NOT NULL DEFAULT 0,
    UNIQUE KEY uk_member_id (member_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_account_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    nid VARCHAR(40),
    type VARCHAR(30),
    amount DECIMAL(16, 2),
    total DECIMAL(16, 2),
    balance DECIMAL(16, 2),
    frozen DECIMAL(16, 2),
    remark VARCHAR(255),
    add_time BIGINT
) DEFAULT CHARSET = utf8mb4;

-- 充值、提现、转账记录（status -2 处理中，1 成功，-1 失败）
CREATE TABLE IF NOT EXISTS fn_account_recharge (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    nid VARCHAR(40),
    amount DECIMAL(16, 2),
    fee DECIMAL(16, 2),
    payment VARCHAR(20),
    status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_account_withdraw (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    nid VARCHAR(40),
    amount DECIMAL(16, 2),
    fee DECIMAL(16, 2),
    real_amount DECIMAL(16, 2),
    status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_turn (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    nid VARCHAR(40),
    deal_nid INT,
    log_id BIGINT,
    amount DECIMAL(16, 2),
    status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

-- 授权状态（1 开，-1 关）：自动投标按会员，自动还款按会员与标
CREATE TABLE IF NOT EXISTS fn_loan_auto_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    status INT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_loan_auto_repay_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    loan_id BIGINT,
    status INT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

-- 借款（category_type 3 流转标）及其基础信息（part_status 0 投标中，1 还款中，3 流标；award_status 0 无，1 固定金额，2 按比例）
CREATE TABLE IF NOT EXISTS fn_loan (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    serialno BIGINT,
    name VARCHAR(100),
    amount DECIMAL(16, 2) NOT NULL DEFAULT 0,
    credited_amount DECIMAL(16, 2) NOT NULL DEFAULT 0,
    progress DECIMAL(6, 2) NOT NULL DEFAULT 0,
    apr DECIMAL(8, 2),
    period INT,
    repay_type INT NOT NULL DEFAULT 1,
    category_type VARCHAR(10)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_loan_info (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    loan_id BIGINT,
    part_status INT NOT NULL DEFAULT 0,
    award_status INT NOT NULL DEFAULT 0,
    award_amount DECIMAL(16, 2),
    award_proportion DECIMAL(8, 2)
) DEFAULT CHARSET = utf8mb4;

-- 借款费用记录：fee_id 1115 的快照带投资证金 tenderCertFee；借款存证费（operate_type sign_loan，status -2 待付款，1 已付款，-1 失败）
CREATE TABLE IF NOT EXISTS fn_loan_fee_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    loan_id BIGINT,
    operate_type VARCHAR(30),
    fee_id BIGINT,
    fee_snapshots TEXT,
    member_id BIGINT,
    nid VARCHAR(40),
    amount DECIMAL(16, 2),
    status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

-- 投标（status -2 处理中，0 已冻结，1 成功，-1 失败或流标）
CREATE TABLE IF NOT EXISTS fn_tender (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ind VARCHAR(40),
    loan_id BIGINT,
    member_id BIGINT,
    member_name VARCHAR(50),
    amount DECIMAL(16, 2),
    recover_principal DECIMAL(16, 2),
    deposit_certificate INT NOT NULL DEFAULT 0,
    status INT,
    trust_status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT,
    KEY idx_ind (ind)
) DEFAULT CHARSET = utf8mb4;

-- 还款期（status 0 待还，1 已还）及各投标的回款（status 0 待回款，1 已回款）
CREATE TABLE IF NOT EXISTS fn_loan_repay_period (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    loan_id BIGINT,
    member_id BIGINT,
    period_no INT,
    status INT NOT NULL DEFAULT 0,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_tender_recover (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ind VARCHAR(40),
    tender_id BIGINT,
    repay_period_id BIGINT,
    tender_member_id BIGINT,
    tender_member_name VARCHAR(50),
    principal DECIMAL(16, 2) NOT NULL DEFAULT 0,
    interest DECIMAL(16, 2) NOT NULL DEFAULT 0,
    recover_fee DECIMAL(16, 2) NOT NULL DEFAULT 0,
    web_provide_principal DECIMAL(16, 2) NOT NULL DEFAULT 0,
    web_provide_nid VARCHAR(40),
    loan_member_id BIGINT,
    loan_member_name VARCHAR(50),
    status INT NOT NULL DEFAULT 0,
    add_time BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_bounty (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    tender_id BIGINT,
    amount DECIMAL(16, 2)
) DEFAULT CHARSET = utf8mb4;

-- 债权转让（status 0 转让中，1 已转让；transfer_fee 为转让费率）
CREATE TABLE IF NOT EXISTS fn_tender_transfer (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    tender_id BIGINT,
    member_id BIGINT,
    amount DECIMAL(16, 2),
    transfer_fee DECIMAL(8, 4) NOT NULL DEFAULT 0,
    status INT NOT NULL DEFAULT 0,
    buy_member_id BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

-- 活期宝配置、会员活期宝账户及其记录（status -2 处理中，1 成功，-1 失败）
CREATE TABLE IF NOT EXISTS sys_current_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    ind VARCHAR(40),
    current_title VARCHAR(100),
    current_amount DECIMAL(16, 2),
    trust_account VARCHAR(64),
    is_auto_repay INT NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_current_account (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    amount DECIMAL(16, 2) NOT NULL DEFAULT 0,
    UNIQUE KEY uk_member_id (member_id)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_current_account_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    nid VARCHAR(40),
    type VARCHAR(20),
    amount DECIMAL(16, 2),
    status INT,
    add_time BIGINT,
    add_ip BIGINT,
    update_time BIGINT
) DEFAULT CHARSET = utf8mb4;

-- 短信、邮件与会员提醒
CREATE TABLE IF NOT EXISTS sys_sms_port (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(50),
    port_server VARCHAR(20),
    account VARCHAR(100),
    password VARCHAR(100),
    send_url VARCHAR(255),
    sign_name VARCHAR(50),
    status INT DEFAULT 1,
    sort_index INT DEFAULT 0,
    count INT NOT NULL DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_system_sms_template (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    content TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_email_port (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    sort_index INT DEFAULT 0,
    email_port INT,
    email_smtp VARCHAR(100),
    email_account VARCHAR(100),
    email_password VARCHAR(100),
    email_nickname VARCHAR(50)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_email_template (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    status INT DEFAULT 1,
    type INT,
    title VARCHAR(255),
    contents TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_system_sms_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    phone BIGINT,
    contents TEXT,
    type INT,
    status INT,
    send_url VARCHAR(255),
    return_data TEXT,
    add_time BIGINT,
    send_time BIGINT,
    return_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_system_email_log (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    member_email VARCHAR(1000),
    send_email VARCHAR(100),
    title VARCHAR(255),
    contents TEXT,
    type INT,
    send_type INT,
    status INT,
    add_time BIGINT,
    send_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_message (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    member_name VARCHAR(50),
    title VARCHAR(255),
    contents TEXT,
    send_time BIGINT,
    add_time BIGINT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_message_remind (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    member_id BIGINT,
    remind TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_message_remind_config (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    category_id BIGINT,
    status INT DEFAULT 1,
    name VARCHAR(100),
    message_contents TEXT,
    email_contents TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_message_remind_category (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100),
    status INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

-- 选项列表（OptionUtil）所读的分类与字典表
CREATE TABLE IF NOT EXISTS ct_agreement (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    type VARCHAR(20),
    title VARCHAR(255)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ct_advert_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS ct_links_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

-- 借款标分类（is_roam 1 流转标，-1 非流转；is_vouch 担保）
CREATE TABLE IF NOT EXISTS fn_loan_category (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100),
    status INT DEFAULT 1,
    is_roam INT DEFAULT -1,
    is_vouch INT DEFAULT -1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_loan_repay_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100),
    status INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_loan_experience (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_attestations_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_credit_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_member_zhima_level (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_member_ivs_level (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS mb_member_reviews_result (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

-- 站点页面（导航树）：id 与 pid 同为 INT，getNavArt 以 Integer 读 pid 并按 id 找子项
CREATE TABLE IF NOT EXISTS sys_sitepage (
    id INT AUTO_INCREMENT PRIMARY KEY,
    pid INT DEFAULT 0,
    name VARCHAR(100),
    type VARCHAR(20),
    status INT DEFAULT 1,
    sort_index INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

-- 联动类型（银行、证书类型等，pid 为所属类别）
CREATE TABLE IF NOT EXISTS sys_linkage (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT DEFAULT 0,
    name VARCHAR(100),
    status INT DEFAULT 1,
    sort_index INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;

-- 地区（pid 0 为省）
CREATE TABLE IF NOT EXISTS sys_areas (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT DEFAULT 0,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_admin_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100),
    status INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS sys_wechat_menu (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    fid BIGINT DEFAULT 0,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_payment (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    nid VARCHAR(20),
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_fee (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT DEFAULT 0,
    name VARCHAR(100),
    status INT DEFAULT 1,
    configs TEXT
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_loan_amount_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100),
    status INT DEFAULT 1
) DEFAULT CHARSET = utf8mb4;

CREATE TABLE IF NOT EXISTS fn_bounty_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    name VARCHAR(100)
) DEFAULT CHARSET = utf8mb4;

-- 商城分类（pid 0 为顶级）
CREATE TABLE IF NOT EXISTS mall_type (
    id BIGINT AUTO_INCREMENT PRIMARY KEY,
    pid BIGINT DEFAULT 0,
    name VARCHAR(100),
    status INT DEFAULT 1,
    sort INT DEFAULT 0
) DEFAULT CHARSET = utf8mb4;
