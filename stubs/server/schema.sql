-- Schema of the backend stand-in (MariaDB, lower_case_table_names=1). Re-runnable: every table is dropped and made anew.
-- Names and columns are those the app's SQL and the server's actions use; exam_paper and app_exan_circle are read
-- through t.* with upper-case keys, so their columns are upper case.

SET NAMES utf8mb4;

-- ---------- accounts ----------

DROP TABLE IF EXISTS app_custom;
CREATE TABLE app_custom (
	id INT AUTO_INCREMENT PRIMARY KEY,
	zh VARCHAR(50) NOT NULL UNIQUE,       -- account (the phone number at registration)
	mm VARCHAR(100),                      -- password, as the client sends it
	xm VARCHAR(50),                       -- name, set by the student-status registration
	xh VARCHAR(50),                       -- student / admission number
	sjh VARCHAR(20),                      -- phone
	dlcs INT DEFAULT 0,                   -- login count
	tjyhzh VARCHAR(50),                   -- referrer's account
	age INT,
	xb VARCHAR(10),
	sfz VARCHAR(30),                      -- ID number
	bdcs VARCHAR(20),                     -- level (专科 / 专升本)
	zy VARCHAR(20),                       -- major: app_pro.bh
	zymc VARCHAR(100),                    -- major name
	bj VARCHAR(50),                       -- class: app_clazz.bjm
	bjlx VARCHAR(4),                      -- class tier bought (0-3: lvl0-lvl3)
	tp VARCHAR(500),
	tx VARCHAR(500),                      -- photo (uploadfile/...)
	sfzzm VARCHAR(500),                   -- ID card front
	sfzfm VARCHAR(500),                   -- ID card back
	rlsb VARCHAR(1000),                   -- face photos, comma-separated
	qrzt VARCHAR(4) DEFAULT '0',          -- registration: 0 none, 2 under review, 1 confirmed, -1 returned
	htly VARCHAR(500),                    -- reason of a return
	bzr VARCHAR(50),                      -- head teacher
	bzrsj VARCHAR(20),                    -- head teacher's phone
	bdsjm VARCHAR(100),                   -- device id
	zt VARCHAR(4) DEFAULT '1',
	qdxy VARCHAR(50),
	wdkj VARCHAR(100),
	zcsj DATETIME,                        -- registered at
	ggydsj DATETIME                       -- notices read up to
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_sms_code;
CREATE TABLE app_sms_code (
	id INT AUTO_INCREMENT PRIMARY KEY,
	sjh VARCHAR(20),
	code VARCHAR(10),
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_face_log;
CREATE TABLE app_face_log (
	id INT AUTO_INCREMENT PRIMARY KEY,
	zh VARCHAR(50),
	zp VARCHAR(500),
	jg VARCHAR(4),
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_advise;
CREATE TABLE app_advise (
	id INT AUTO_INCREMENT PRIMARY KEY,
	bt VARCHAR(200),
	nr TEXT,
	zh VARCHAR(50),
	xm VARCHAR(50),
	tp VARCHAR(1000),
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_clazz;
CREATE TABLE app_clazz (
	id INT AUTO_INCREMENT PRIMARY KEY,
	bjm VARCHAR(50),
	sxh INT
) DEFAULT CHARSET=utf8mb4;

-- ---------- notices, articles, settings ----------

DROP TABLE IF EXISTS app_bulletin;
CREATE TABLE app_bulletin (
	id INT AUTO_INCREMENT PRIMARY KEY,
	title VARCHAR(200),
	content TEXT,
	bulltime DATETIME,
	cjsj DATETIME,
	zd INT DEFAULT 9                      -- order (top first)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_add_info;
CREATE TABLE app_add_info (
	id INT AUTO_INCREMENT PRIMARY KEY,
	bid VARCHAR(50),                      -- code (KHPXXY, ABOUT_US ...) or a section's xjbh
	twbt VARCHAR(500),                    -- title; the URL for href_art codes
	nr TEXT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_art_text;
CREATE TABLE app_art_text (
	id INT AUTO_INCREMENT PRIMARY KEY,
	bt VARCHAR(200),
	nr TEXT,
	tp VARCHAR(500),
	lx VARCHAR(20),                       -- type, AppSession.selecttype
	zd INT DEFAULT 9,
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS t_s_type;
CREATE TABLE t_s_type (
	id INT AUTO_INCREMENT PRIMARY KEY,
	typecode VARCHAR(50),
	typename VARCHAR(200)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_setting;
CREATE TABLE app_setting (
	id INT AUTO_INCREMENT PRIMARY KEY,
	csdm VARCHAR(50),
	csz VARCHAR(2000)
) DEFAULT CHARSET=utf8mb4;

-- ---------- majors and courses ----------

DROP TABLE IF EXISTS app_pro;
CREATE TABLE app_pro (
	id INT AUTO_INCREMENT PRIMARY KEY,
	xllx VARCHAR(20),                     -- level
	bh VARCHAR(20),
	mc VARCHAR(100),
	fm VARCHAR(500),                      -- cover
	lvl0 DECIMAL(10,2),                   -- 试读班
	lvl1 DECIMAL(10,2),                   -- 基础班
	lvl2 DECIMAL(10,2),                   -- 精品班
	lvl3 DECIMAL(10,2),                   -- VIP班
	jj TEXT,
	zt VARCHAR(4) DEFAULT '1',
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_subject;
CREATE TABLE app_subject (
	id INT AUTO_INCREMENT PRIMARY KEY,
	bh VARCHAR(20),
	mc VARCHAR(100),
	fm VARCHAR(500),
	st DATETIME,                          -- process assessment window
	et DATETIME,
	ztbl INT,                             -- prediction weights (%): past papers, wrong questions, practice, mock exams
	ctbl INT,
	lxbl INT,
	mkbl INT,
	zjs INT,                              -- chapters
	zxrs INT,
	wcrs INT,
	js VARCHAR(50),                       -- teacher
	jsjj TEXT,
	jsfm VARCHAR(500),
	kcbq VARCHAR(200),                    -- tags, comma-separated
	xs INT,                               -- hours
	kcjj TEXT,
	gcksfy DECIMAL(10,2),                 -- process assessment fee
	sjfy DECIMAL(10,2)                    -- practical assessment fee
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_pro_subject;
CREATE TABLE app_pro_subject (
	id INT AUTO_INCREMENT PRIMARY KEY,
	zybh VARCHAR(20),
	kcbh VARCHAR(20)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_stu_subject;
CREATE TABLE APP_STU_SUBJECT (
	id INT AUTO_INCREMENT PRIMARY KEY,
	xh VARCHAR(50),
	kcbh VARCHAR(20),
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_sign_record;
CREATE TABLE app_sign_record (
	id INT AUTO_INCREMENT PRIMARY KEY,
	kcbh VARCHAR(20),
	xh VARCHAR(50),
	bmlx VARCHAR(50),                     -- 过程考核报名 / 实践考核报名 / 论文考核报名
	ddbh VARCHAR(50),
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_custom_pay_record;
CREATE TABLE app_custom_pay_record (
	id INT AUTO_INCREMENT PRIMARY KEY,
	bs VARCHAR(50),                       -- order id
	spsm VARCHAR(500),
	je DECIMAL(10,2),
	sj DATETIME,
	zt VARCHAR(4),                        -- 0 unpaid, 1 paid, 2 failed
	xm VARCHAR(50),                       -- the account
	sjh VARCHAR(20),
	tjbw VARCHAR(10),                     -- tier
	ywid VARCHAR(500),
	ywlx VARCHAR(20),
	qd VARCHAR(20)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_exam_number;
CREATE TABLE app_exam_number (
	id INT AUTO_INCREMENT PRIMARY KEY,
	pch VARCHAR(50),
	kssj DATE,
	jssj DATE,
	lx VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_exam_position;
CREATE TABLE app_exam_position (
	id INT AUTO_INCREMENT PRIMARY KEY,
	wzap VARCHAR(500),
	sfz VARCHAR(30),
	zkz VARCHAR(50),
	pch VARCHAR(50),
	kwlx VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_exam_score_out;
CREATE TABLE app_exam_score_out (
	id INT AUTO_INCREMENT PRIMARY KEY,
	wzap VARCHAR(500),
	zkz VARCHAR(50),
	cjlx VARCHAR(50),
	pch VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

-- ---------- chapters, questions, papers ----------

DROP TABLE IF EXISTS app_chapter;
CREATE TABLE app_chapter (
	id INT AUTO_INCREMENT PRIMARY KEY,
	kcbh VARCHAR(20),
	zbh VARCHAR(20),                      -- kcbh + 4 digits
	zmc VARCHAR(100),
	tp VARCHAR(500),
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_section;
CREATE TABLE app_section (
	id INT AUTO_INCREMENT PRIMARY KEY,
	kcbh VARCHAR(20),
	zbh VARCHAR(20),
	zmc VARCHAR(100),
	xjbh VARCHAR(30),                     -- zbh + 4 digits; kcbh+'99999999' past papers, +'99979999' mock, +'99989999' process
	xjmc VARCHAR(100),
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_single_selector;
CREATE TABLE app_single_selector (
	id INT PRIMARY KEY,
	jbh VARCHAR(30),                      -- section xjbh
	content TEXT,
	answer VARCHAR(50),                   -- A
	details TEXT,
	spjx VARCHAR(500),                    -- video analysis URL
	select_a TEXT, select_b TEXT, select_c TEXT, select_d TEXT, select_e TEXT, select_f TEXT,
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_multi_selector;
CREATE TABLE app_multi_selector (
	id INT PRIMARY KEY,
	jbh VARCHAR(30),
	content TEXT,
	answer VARCHAR(50),                   -- A,C
	details TEXT,
	spjx VARCHAR(500),
	select_a TEXT, select_b TEXT, select_c TEXT, select_d TEXT, select_e TEXT, select_f TEXT,
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_judge;
CREATE TABLE app_judge (
	id INT PRIMARY KEY,
	jbh VARCHAR(30),
	content TEXT,
	answer VARCHAR(4),                    -- Y / N
	details TEXT,
	spjx VARCHAR(500),
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_question;
CREATE TABLE app_question (
	id INT PRIMARY KEY,
	jbh VARCHAR(30),
	content TEXT,
	answer TEXT,                          -- reference answer; the student marks it
	details TEXT,
	spjx VARCHAR(500),
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_done_question;
CREATE TABLE APP_DONE_QUESTION (
	id INT AUTO_INCREMENT PRIMARY KEY,
	zh VARCHAR(50),
	tmid VARCHAR(20),
	tmlx VARCHAR(4),                      -- 1 judge, 2 single, 3 multi, 4 blank, 5 question
	djbh VARCHAR(30),                     -- the question's section
	zq VARCHAR(4),                        -- last answer right
	zcs INT DEFAULT 0,                    -- answers
	zqcs INT DEFAULT 0,                   -- right answers
	lxzqcs INT DEFAULT 0,                 -- right answers in a row
	zhsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_favor_question;
CREATE TABLE app_favor_question (
	id INT AUTO_INCREMENT PRIMARY KEY,
	zh VARCHAR(50),
	tmid VARCHAR(20),
	tmlx VARCHAR(4),
	djbh VARCHAR(30),
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_leave_mess;
CREATE TABLE app_leave_mess (
	id INT AUTO_INCREMENT PRIMARY KEY,
	lx VARCHAR(20),
	ssid VARCHAR(20),
	zh VARCHAR(50),
	nr TEXT,
	cjsj DATETIME
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS exam_paper;
CREATE TABLE exam_paper (
	ID INT AUTO_INCREMENT PRIMARY KEY,
	NAME VARCHAR(200),
	EXAM_TIME INT,                        -- minutes
	SINGLE_SCORE DECIMAL(6,2),            -- points per right question of each type
	MULTI_SCORE DECIMAL(6,2),
	JUDGE_SCORE DECIMAL(6,2),
	BLANK_SCORE DECIMAL(6,2),
	QUESTION_SCORE DECIMAL(6,2),
	KCBM VARCHAR(20),                     -- course
	STATUS VARCHAR(4),
	ZBH VARCHAR(20),
	JBH VARCHAR(30),
	LX VARCHAR(4),
	SXH INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS exam_paper_question;
CREATE TABLE exam_paper_question (
	id INT AUTO_INCREMENT PRIMARY KEY,
	paper_id INT,
	tmid VARCHAR(20),
	tmlx VARCHAR(4),
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS exam_score;
CREATE TABLE exam_score (
	id INT AUTO_INCREMENT PRIMARY KEY,
	paper_id INT,
	paper_name VARCHAR(200),
	stu_id VARCHAR(50),                   -- the account
	starttime DATETIME,
	endtime DATETIME,
	score DECIMAL(6,2),
	htpf VARCHAR(4)                       -- 1: marked by the backend, one try
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS exam_score_detail;
CREATE TABLE exam_score_detail (
	id INT AUTO_INCREMENT PRIMARY KEY,
	score_id INT,
	tmid VARCHAR(20),
	tmlx VARCHAR(4),
	stuanswer TEXT,
	zpf VARCHAR(4),                       -- the student's own mark of a subjective question
	zq VARCHAR(4),
	tp VARCHAR(1000)                      -- answer pictures
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_use_log;
CREATE TABLE app_use_log (
	id INT AUTO_INCREMENT PRIMARY KEY,
	zh VARCHAR(50),
	xm VARCHAR(50),
	xh VARCHAR(50),
	kc VARCHAR(100),                      -- course name
	xxmk VARCHAR(50),                     -- module
	kssj DATETIME,
	jssj DATETIME,
	cj DECIMAL(8,2),
	xxsj INT,                             -- seconds
	zy VARCHAR(100),
	bj VARCHAR(50)
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_exam_qa;
CREATE TABLE app_exam_qa (
	id INT AUTO_INCREMENT PRIMARY KEY,
	twry VARCHAR(50),
	twryxm VARCHAR(50),
	twsj DATETIME,
	kcbh VARCHAR(20),
	kc VARCHAR(100),
	twbt VARCHAR(200),
	twnr TEXT,
	hdry VARCHAR(50),
	hdryxm VARCHAR(50),
	hdnr TEXT,
	hdsj DATETIME,
	sfhd VARCHAR(4)
) DEFAULT CHARSET=utf8mb4;

-- ---------- videos ----------

DROP TABLE IF EXISTS app_video;
CREATE TABLE app_video (
	id INT AUTO_INCREMENT PRIMARY KEY,
	kcbh VARCHAR(20),
	kcmc VARCHAR(100),
	zbh VARCHAR(20),
	zmc VARCHAR(100),
	spmc VARCHAR(200),
	splj VARCHAR(500),                    -- full URL
	sxh INT
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_video_learn;
CREATE TABLE app_video_learn (
	id INT AUTO_INCREMENT PRIMARY KEY,
	xh VARCHAR(50),                       -- the account
	spid VARCHAR(20),
	ddsj INT,                             -- stopped at (s)
	alltime INT,
	kssj DATETIME,
	djsj DATETIME,                        -- last report
	sfwc VARCHAR(4)                       -- finished
) DEFAULT CHARSET=utf8mb4;

DROP TABLE IF EXISTS app_spc_video;
CREATE TABLE app_spc_video (
	id INT AUTO_INCREMENT PRIMARY KEY,
	spfm VARCHAR(500),
	spmc VARCHAR(200),
	splj VARCHAR(500),
	vip INT DEFAULT 0,
	splx VARCHAR(10),                     -- '200' featured
	zd INT DEFAULT 9,
	cjsj DATETIME,
	ydcs INT DEFAULT 0                    -- views
) DEFAULT CHARSET=utf8mb4;

-- ---------- study circle ----------

DROP TABLE IF EXISTS app_exan_circle;
CREATE TABLE app_exan_circle (
	ID INT AUTO_INCREMENT PRIMARY KEY,
	BT VARCHAR(200),
	NR TEXT,
	TP VARCHAR(2000),                     -- pictures, comma-separated uploadfile/... paths
	HTCS INT DEFAULT 0,                   -- replies
	YDCS INT DEFAULT 0,                   -- reads
	FTRY VARCHAR(50),                     -- author's name
	FTRYID VARCHAR(50),                   -- author's account
	ZTID INT,                             -- topic of a reply
	FTSJ DATETIME,
	ZT VARCHAR(4),
	SFZT VARCHAR(4),                      -- 1 topic, 0 reply
	KCBH VARCHAR(20),
	KCMC VARCHAR(100)
) DEFAULT CHARSET=utf8mb4;
