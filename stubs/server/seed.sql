-- Seed data of the backend stand-in: a small data set so that a started app has content for every screen.
-- Pictures and videos live under stubs/server/files and are stored here as uploadfile/<path> (the client puts
-- SUFFIX_URL before them); video links (splj, spjx) are full URLs on the default port.
-- Accounts (password 123456): 13000000000 the test account (confirmed, needs no SMS code), 13000000001 unconfirmed,
-- 13000000002 registration returned, 13000000003 registration under review, 13000000009 a second confirmed student.

SET NAMES utf8mb4;

INSERT INTO app_custom (id, zh, mm, xm, xh, sjh, dlcs, xb, sfz, bdcs, zy, zymc, bj, bjlx, tx, sfzzm, sfzfm, rlsb, qrzt, htly, bzr, bzrsj, zt, zcsj) VALUES
(1, '13000000000', '123456', '张三', '202401010001', '13000000000', 3, '男', '110101199001011234', '专升本', '01', '汉语言文学', '2024春季1班', '1',
	'uploadfile/avatar/u1.png', 'uploadfile/avatar/u1_zm.png', 'uploadfile/avatar/u1_fm.png', 'uploadfile/avatar/u1_face.png', '1', NULL, '李老师', '13900000000', '1', '2024-01-01 08:00:00'),
(2, '13000000001', '123456', NULL, NULL, '13000000001', 0, NULL, NULL, NULL, NULL, NULL, NULL, NULL,
	NULL, NULL, NULL, NULL, '0', NULL, NULL, NULL, '1', '2024-03-01 08:00:00'),
(3, '13000000002', '123456', '王五', NULL, '13000000002', 1, '男', '110101199202021234', '专科', '01', '汉语言文学', '2024春季2班', NULL,
	'uploadfile/avatar/u5.png', 'uploadfile/avatar/u1_zm.png', 'uploadfile/avatar/u1_fm.png', 'uploadfile/avatar/u1_face.png', '-1', '身份证照片不清晰，请重新上传', NULL, NULL, '1', '2024-03-02 08:00:00'),
(4, '13000000003', '123456', '赵六', NULL, '13000000003', 1, '女', '110101199303031234', '专升本', '01', '汉语言文学', '2024春季1班', NULL,
	'uploadfile/avatar/u5.png', 'uploadfile/avatar/u1_zm.png', 'uploadfile/avatar/u1_fm.png', 'uploadfile/avatar/u1_face.png', '2', NULL, NULL, NULL, '1', '2024-03-03 08:00:00'),
(5, '13000000009', '123456', '李四', '202401010002', '13000000009', 5, '女', '110101199404041234', '专升本', '01', '汉语言文学', '2024春季1班', '2',
	'uploadfile/avatar/u5.png', 'uploadfile/avatar/u1_zm.png', 'uploadfile/avatar/u1_fm.png', 'uploadfile/avatar/u1_face.png', '1', NULL, '李老师', '13900000000', '1', '2024-01-02 08:00:00');

INSERT INTO app_clazz (bjm, sxh) VALUES ('2024春季1班', 1), ('2024春季2班', 2);

-- ---------- notices, articles, settings ----------

INSERT INTO app_bulletin (title, content, bulltime, cjsj, zd) VALUES
('关于2024年上半年过程考核的通知', '<p>各位同学：2024年上半年过程考核已开放，请在学习中心进入“过程考核”完成考核，每门课程只能考核一次。</p>', NOW() - INTERVAL 1 DAY, NOW() - INTERVAL 1 DAY, 1),
('省考考位查询开放', '<p>本次省考考位已可在“考位查询”中查询，请携带身份证和准考证按时参加考试。</p>', NOW() - INTERVAL 2 DAY, NOW() - INTERVAL 2 DAY, 9),
('学习中心使用说明', '<p>在学习中心选择课程后，可进行章节练习、历年真题、模拟考试和观看课程视频。</p>', NOW() - INTERVAL 3 DAY, NOW() - INTERVAL 3 DAY, 9);

INSERT INTO app_add_info (bid, twbt, nr) VALUES
('KHPXXY', '考生培训协议', '<p>一、本协议由考生与培训机构签订，考生自愿参加课程培训。</p><p>二、考生应如实填写考籍信息，并按时完成学习与考核。</p>'),
('PEIXUNXIEYI', '用户注册协议', '<p>欢迎注册。注册即表示您同意遵守本应用的使用规则，并对账号下的行为负责。</p>'),
('FWXY', '服务协议', '<p>本应用为学员提供课程学习、练习、考试报名与查询等服务。</p>'),
('YSZC', '隐私政策', '<p>我们仅在提供服务所必需的范围内收集您的手机号、姓名、身份证号和照片，并妥善保管。</p>'),
('ABOUT_US', '关于我们', '<p>我们专注于自学考试辅导，为学员提供课程、题库和考试服务。</p>'),
('VERSION_INFO', '版权信息', '<p>当前版本：1.2</p><p>版权所有，未经许可不得转载。</p>'),
('CONT_US', '联系我们', '<p>客服电话：400-000-0000</p><p>工作时间：周一至周五 9:00-17:00</p>'),
('TONGKAOBAOMING', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/baoming.html', '统考报名'),
('SHENGKAOBAOMING', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/baoming.html', '省考报名'),
('XUEWEIWAIYUBAOMING', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/baoming.html', '学位考试报名'),
('GUOCHENGKAOHE', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/baoming.html', '过程考核报名'),
('SHIJIANKAOHE', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/baoming.html', '实践考核报名'),
('LUNWENKAOHE', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/baoming.html', '论文考核报名'),
('TONGKAOCHENGJICHAXUN', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/chaxun.html', '统考成绩查询'),
('XUEWEIWAIYUCHENGJICHAXUN', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/chaxun.html', '学位考试成绩查询'),
('TONGKAOKAOWEICHAXUN', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/chaxun.html', '统考考位查询'),
('XUEWEIWAIYUKAOWEICHAXUN', 'http://127.0.0.1:18080/appexamzkt/uploadfile/art/chaxun.html', '学位考试考位查询'),
('010100010001', '文学革命', '<p>文学革命是五四新文化运动的重要组成部分，以胡适《文学改良刍议》和陈独秀《文学革命论》为发端。</p><p><img src="/appexam/uploadfile/art/zs1.png"/></p>'),
('010100010002', '鲁迅的小说', '<p>鲁迅的小说集有《呐喊》《彷徨》《故事新编》，《狂人日记》是中国现代第一篇白话小说。</p>');

-- lx is the article type (AppSession.selecttype): '1' 考试资讯, '2' 政策解读, and the exam-home tiles' zbh
-- ('99990001' 统考, '99990002' 省考).
INSERT INTO app_art_text (bt, nr, tp, lx, zd, cjsj) VALUES
('全国统考报考须知', '<p>全国统考课程由教育部考试中心统一命题，请按准考证规定的时间参加考试。</p>', 'uploadfile/exam/t1.png', '99990001', 1, NOW() - INTERVAL 1 DAY),
('省考课程考试安排', '<p>省考课程每年4月、10月各举行一次，考试安排以省教育考试院公布为准。</p>', 'uploadfile/exam/t2.png', '99990002', 1, NOW() - INTERVAL 1 DAY),
('2024年自学考试报考指南', '<p>自学考试每年举行两次，考生可根据专业考试计划选择报考课程。</p><p><img src="/appexam/uploadfile/art/a1.png"/></p>', 'uploadfile/art/a1.png', '1', 1, NOW() - INTERVAL 1 DAY),
('如何高效备考中国现代文学史', '<p>先通读教材建立知识框架，再结合章节练习和历年真题查漏补缺。</p>', 'uploadfile/art/a2.png', '1', 9, NOW() - INTERVAL 2 DAY),
('自学考试免考政策解读', '<p>已取得相应学历或资格证书的考生，可按规定申请免考部分课程。</p>', NULL, '2', 9, NOW() - INTERVAL 3 DAY);

INSERT INTO t_s_type (typecode, typename) VALUES ('KEFU_QQ', '800012345');

INSERT INTO app_setting (csdm, csz) VALUES
('ZFB_RSA_PRIVATE', 'stub-rsa-private-key'),
('ZFB_NOTIFY_URL', 'http://127.0.0.1:18080/appexamzkt/zfbNotify');

-- ---------- majors and courses ----------

INSERT INTO app_pro (id, xllx, bh, mc, fm, lvl0, lvl1, lvl2, lvl3, jj, zt, sxh) VALUES
(1, '专升本', '01', '汉语言文学', 'uploadfile/pro/01.png', 0.00, 980.00, 1980.00, 3980.00,
	'汉语言文学专业培养具有扎实的汉语言文学基础知识的专门人才，主要课程有中国现代文学史、古代汉语等。', '1', 1),
(2, '专科', '02', '行政管理', 'uploadfile/pro/02.png', 0.00, 880.00, 1680.00, 3280.00,
	'行政管理专业培养能在党政机关、企事业单位从事管理工作的人才。', '1', 2);

INSERT INTO app_subject (id, bh, mc, fm, st, et, ztbl, ctbl, lxbl, mkbl, zjs, zxrs, wcrs, js, jsjj, jsfm, kcbq, xs, kcjj, gcksfy, sjfy) VALUES
(1, '0101', '中国现代文学史', 'uploadfile/subject/0101.png', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 20, 10, 40, 30, 2, 120, 45,
	'陈老师', '文学博士，从事中国现代文学教学十余年。', 'uploadfile/subject/teacher.png', '重点,必考,高频', 48,
	'本课程讲授1917年至1949年中国现代文学的发展历程、主要作家作品和文学思潮。', 50.00, 80.00),
(2, '0102', '古代汉语', 'uploadfile/subject/0102.png', '2020-01-01 00:00:00', '2020-06-30 23:59:59', 20, 10, 40, 30, 1, 80, 20,
	'刘老师', '汉语言文字学硕士，主讲古代汉语。', 'uploadfile/subject/teacher.png', '基础', 36,
	'本课程讲授文字、词汇、语法和音韵等古代汉语基础知识。', 60.00, 90.00),
(3, '9999', '考试指南', 'uploadfile/subject/9999.png', NULL, NULL, 0, 0, 0, 0, 0, 0, 0,
	NULL, NULL, NULL, NULL, 0, '报名、考试与查询的说明。', 0.00, 0.00),
(4, '0103', '现代汉语', 'uploadfile/subject/0103.png', '2024-01-01 00:00:00', '2099-12-31 23:59:59', 20, 10, 40, 30, 1, 60, 10,
	'王老师', '语言学硕士，主讲现代汉语。', 'uploadfile/subject/teacher.png', '基础', 32,
	'本课程讲授现代汉语的语音、文字、词汇和语法。', 50.00, 80.00);

INSERT INTO app_pro_subject (zybh, kcbh) VALUES ('01', '0101'), ('01', '0102'), ('02', '0102');

INSERT INTO APP_STU_SUBJECT (xh, kcbh, cjsj) VALUES ('13000000000', '0101', '2024-01-02 08:00:00');

INSERT INTO app_sign_record (kcbh, xh, bmlx, ddbh, cjsj) VALUES ('0102', '13000000000', '过程考核报名', '0101093000000001', '2024-01-05 08:00:00');

INSERT INTO app_custom_pay_record (bs, spsm, je, sj, zt, xm, sjh, tjbw, ywid, ywlx, qd) VALUES
('0101093000000001', '过程考核报名的费用，其中报名的课程有（古代汉语,）。', 60.00, '2024-01-05 08:00:00', '1', '13000000000', '13000000000', '0', '0102,', 'gckh', '微信');

INSERT INTO app_exam_number (pch, kssj, jssj, lx) VALUES
('2024-1', '2024-01-01', '2099-12-31', '过程考核'),
('2024-1', '2024-01-01', '2099-12-31', '实践考核'),
('2024-1', '2024-01-01', '2099-12-31', '论文考核'),
('2024-1', '2024-01-01', '2099-12-31', '论文'),
('2024-1', '2024-01-01', '2099-12-31', '省考考位'),
('2024-1', '2024-01-01', '2099-12-31', '省考'),
('2024-1', '2024-01-01', '2099-12-31', '统考'),
('2024-1', '2024-01-01', '2099-12-31', '学位考试');

INSERT INTO app_exam_position (wzap, sfz, zkz, pch, kwlx) VALUES
('考点：市第一中学  考场：012  座位号：08  时间：4月13日 09:00-11:30 中国现代文学史', '110101199001011234', '202401010001', '2024-1', '省考考位'),
('考点：市第一中学  考场：012  座位号：08  时间：4月13日 14:30-17:00 古代汉语', '110101199001011234', '202401010001', '2024-1', '省考考位');

INSERT INTO app_exam_score_out (wzap, zkz, cjlx, pch) VALUES
('中国现代文学史：78分（合格）', '202401010001', '省考成绩', '2024-1'),
('古代汉语：66分（合格）', '202401010001', '省考成绩', '2024-1'),
('中国现代文学史：过程考核 85分', '202401010001', '过程考核成绩', '2024-1'),
('中国现代文学史：实践考核 合格', '202401010001', '实践考核成绩', '2024-1'),
('毕业论文：良好', '202401010001', '论文成绩', '2024-1');

-- ---------- chapters and sections ----------
-- zbh = kcbh + 4 digits, xjbh = zbh + 4 digits. Chapter kcbh+'9999' holds the past papers (section kcbh+'99999999'),
-- kcbh+'9997' the mock exams (kcbh+'99979999'), kcbh+'9998' the process assessment (kcbh+'99989999').
-- Course '9999' holds the exam-home tiles.

INSERT INTO app_chapter (kcbh, zbh, zmc, tp, sxh) VALUES
('0101', '01010001', '第一章 文学革命与新文学的发生', NULL, 1),
('0101', '01010002', '第二章 郭沫若与创造社', NULL, 2),
('0102', '01020001', '第一章 文字', NULL, 1),
('9999', '99990001', '统考', 'uploadfile/exam/t1.png', 1),
('9999', '99990002', '省考', 'uploadfile/exam/t2.png', 2);

INSERT INTO app_section (kcbh, zbh, zmc, xjbh, xjmc, sxh) VALUES
('0101', '01010001', '第一章 文学革命与新文学的发生', '010100010001', '第一节 文学革命', 1),
('0101', '01010001', '第一章 文学革命与新文学的发生', '010100010002', '第二节 鲁迅的小说', 2),
('0101', '01010002', '第二章 郭沫若与创造社', '010100020001', '第一节 《女神》', 1),
('0101', '01019999', '历年真题', '010199999999', '历年真题', 1),
('0101', '01019997', '模拟考试', '010199979999', '模拟考试', 1),
('0101', '01019998', '过程考核', '010199989999', '过程考核', 1),
('0102', '01020001', '第一章 文字', '010200010001', '第一节 六书', 1);

-- ---------- questions (ids: single 1xxx, multi 2xxx, judge 3xxx, subjective 5xxx) ----------

INSERT INTO app_single_selector (id, jbh, content, answer, details, spjx, select_a, select_b, select_c, select_d, sxh) VALUES
(1001, '010100010001', '“文学革命”的发难之作是？', 'A', '1917年胡适在《新青年》发表《文学改良刍议》，揭开了文学革命的序幕。', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v1.mp4', '《文学改良刍议》', '《狂人日记》', '《文学革命论》', '《人的文学》', 1),
(1002, '010100010001', '《狂人日记》的作者是？', 'B', '《狂人日记》是鲁迅发表于1918年的白话小说。', NULL, '胡适', '鲁迅', '周作人', '郭沫若', 2),
(1003, '010100010002', '小说集《呐喊》收录的第一篇小说是？', 'A', '《呐喊》以《狂人日记》开篇。', NULL, '《狂人日记》', '《孔乙己》', '《药》', '《故乡》', 1),
(1004, '010100020001', '郭沫若的第一部新诗集是？', 'A', '《女神》出版于1921年。', NULL, '《女神》', '《星空》', '《瓶》', '《前茅》', 1),
(1005, '010200010001', '下列不属于造字法的是？', 'C', '一般认为转注和假借是用字之法。', NULL, '象形', '指事', '转注', '会意', 1),
(1011, '010199999999', '鲁迅的第一部小说集是？', 'A', '《呐喊》出版于1923年。', NULL, '《呐喊》', '《彷徨》', '《故事新编》', '《朝花夕拾》', 1),
(1012, '010199999999', '诗集《女神》的作者是？', 'A', '《女神》是郭沫若的代表作。', NULL, '郭沫若', '徐志摩', '闻一多', '冰心', 2),
(1021, '010199979999', '《骆驼祥子》的作者是？', 'A', '《骆驼祥子》是老舍的代表作。', NULL, '老舍', '巴金', '沈从文', '茅盾', 1),
(1022, '010199979999', '《边城》的作者是？', 'B', '《边城》是沈从文的代表作。', NULL, '老舍', '沈从文', '萧红', '丁玲', 2),
(1031, '010199989999', '《呼兰河传》的作者是？', 'A', '《呼兰河传》是萧红的长篇小说。', NULL, '萧红', '丁玲', '张爱玲', '冰心', 1),
(1032, '010199989999', '话剧《茶馆》的作者是？', 'B', '《茶馆》是老舍1957年创作的话剧。', NULL, '曹禺', '老舍', '郭沫若', '夏衍', 2);

INSERT INTO app_multi_selector (id, jbh, content, answer, details, spjx, select_a, select_b, select_c, select_d, sxh) VALUES
(2001, '010100010001', '下列属于文学研究会发起人的有？', 'A,B,D', '文学研究会由周作人、沈雁冰、叶圣陶等发起。', NULL, '周作人', '沈雁冰', '郭沫若', '叶圣陶', 1),
(2002, '010100020001', '下列属于郭沫若历史剧的有？', 'A,C', '《屈原》《虎符》是郭沫若的历史剧。', NULL, '《屈原》', '《雷雨》', '《虎符》', '《茶馆》', 1),
(2011, '010199999999', '下列属于茅盾作品的有？', 'A,B,D', '《家》是巴金的作品。', NULL, '《子夜》', '《林家铺子》', '《家》', '《春蚕》', 1),
(2021, '010199979999', '下列属于巴金“激流三部曲”的有？', 'A,B,C', '“激流三部曲”为《家》《春》《秋》。', NULL, '《家》', '《春》', '《秋》', '《雾》', 1);

INSERT INTO app_judge (id, jbh, content, answer, details, spjx, sxh) VALUES
(3001, '010100010001', '《新青年》创刊时名为《青年杂志》。', 'Y', '1915年创刊时名为《青年杂志》，次年改名《新青年》。', NULL, 1),
(3002, '010100010001', '创造社成立于1928年。', 'N', '创造社成立于1921年。', NULL, 2),
(3003, '010100010002', '《阿Q正传》最初连载于《晨报副刊》。', 'Y', '《阿Q正传》1921年起连载于《晨报副刊》。', NULL, 1),
(3004, '010200010001', '《说文解字》的作者是许慎。', 'Y', '《说文解字》为东汉许慎所著。', NULL, 1),
(3011, '010199999999', '《雷雨》的作者是曹禺。', 'Y', '《雷雨》是曹禺的成名作。', NULL, 1),
(3021, '010199979999', '《围城》的作者是钱锺书。', 'Y', '《围城》是钱锺书的长篇小说。', NULL, 1),
(3031, '010199989999', '《倾城之恋》的作者是张爱玲。', 'Y', '《倾城之恋》是张爱玲的中篇小说。', NULL, 1);

INSERT INTO app_question (id, jbh, content, answer, details, spjx, sxh) VALUES
(5001, '010100010001', '简述文学革命的主要内容。', '提倡白话文，反对文言文；提倡新文学，反对旧文学。', '可从语言形式和思想内容两方面作答。', NULL, 1),
(5011, '010199999999', '简析《子夜》中吴荪甫的形象。', '吴荪甫是一个有魄力、有抱负但最终失败的民族资本家形象。', '结合时代背景分析人物的性格与命运。', NULL, 1),
(5031, '010199989999', '谈谈老舍京味小说的语言特色。', '以北京口语为基础，幽默风趣，通俗而富有表现力。', '可结合《骆驼祥子》《四世同堂》举例。', NULL, 1);

-- ---------- papers: past paper (ZBH kcbh+'9999'), mock (JBH kcbh+'99979999'), process (JBH kcbh+'99989999') ----------

INSERT INTO exam_paper (ID, NAME, EXAM_TIME, SINGLE_SCORE, MULTI_SCORE, JUDGE_SCORE, BLANK_SCORE, QUESTION_SCORE, KCBM, STATUS, ZBH, JBH, LX, SXH) VALUES
(1, '2023年10月中国现代文学史真题', 90, 20, 20, 20, 0, 20, '0101', '1', '01019999', '010199999999', '1', 1),
(2, '中国现代文学史模拟考试（一）', 60, 25, 25, 25, 0, 0, '0101', '1', '01019997', '010199979999', '1', 1),
(3, '中国现代文学史过程考核', 30, 25, 0, 25, 0, 25, '0101', '1', '01019998', '010199989999', '1', 1);

INSERT INTO exam_paper_question (paper_id, tmid, tmlx, sxh) VALUES
(1, '1011', '2', 1), (1, '1012', '2', 2), (1, '2011', '3', 3), (1, '3011', '1', 4), (1, '5011', '5', 5),
(2, '1021', '2', 1), (2, '1022', '2', 2), (2, '2021', '3', 3), (2, '3021', '1', 4),
(3, '1031', '2', 1), (3, '1032', '2', 2), (3, '3031', '1', 3), (3, '5031', '5', 4);

-- ---------- the test account's history ----------

INSERT INTO exam_score (paper_id, paper_name, stu_id, starttime, endtime, score, htpf) VALUES
(1, '2023年10月中国现代文学史真题', '13000000000', NOW() - INTERVAL 5 DAY, NOW() - INTERVAL 5 DAY + INTERVAL 80 MINUTE, 80, '0'),
(2, '中国现代文学史模拟考试（一）', '13000000000', NOW() - INTERVAL 2 DAY, NOW() - INTERVAL 2 DAY + INTERVAL 50 MINUTE, 75, '0');

INSERT INTO APP_DONE_QUESTION (zh, tmid, tmlx, djbh, zq, zcs, zqcs, lxzqcs, zhsj) VALUES
('13000000000', '1001', '2', '010100010001', '0', 1, 0, 0, NOW() - INTERVAL 3 DAY),
('13000000000', '1002', '2', '010100010001', '1', 1, 1, 1, NOW() - INTERVAL 3 DAY),
('13000000000', '3001', '1', '010100010001', '1', 1, 1, 1, NOW() - INTERVAL 3 DAY),
('13000000000', '3002', '1', '010100010001', '0', 2, 1, 0, NOW() - INTERVAL 3 DAY),
('13000000000', '1011', '2', '010199999999', '0', 1, 0, 0, NOW() - INTERVAL 5 DAY),
('13000000000', '1012', '2', '010199999999', '1', 1, 1, 1, NOW() - INTERVAL 5 DAY);

INSERT INTO app_favor_question (zh, tmid, tmlx, djbh, cjsj) VALUES
('13000000000', '2001', '3', '010100010001', NOW() - INTERVAL 3 DAY),
('13000000000', '1011', '2', '010199999999', NOW() - INTERVAL 5 DAY);

INSERT INTO app_use_log (zh, xm, xh, kc, xxmk, kssj, jssj, cj, xxsj, zy, bj) VALUES
('13000000000', '张三', '202401010001', '中国现代文学史', '历年真题', NOW() - INTERVAL 5 DAY, NOW() - INTERVAL 5 DAY + INTERVAL 80 MINUTE, 80, 4800, '汉语言文学', '2024春季1班'),
('13000000000', '张三', '202401010001', '中国现代文学史', '模拟考试', NOW() - INTERVAL 2 DAY, NOW() - INTERVAL 2 DAY + INTERVAL 50 MINUTE, 75, 3000, '汉语言文学', '2024春季1班');

INSERT INTO app_exam_qa (twry, twryxm, twsj, kcbh, kc, twbt, twnr, hdry, hdryxm, hdnr, hdsj, sfhd) VALUES
('13000000000', '张三', NOW() - INTERVAL 4 DAY, '0101', '中国现代文学史', '文学研究会和创造社有什么区别？', '两个社团的文学主张有什么不同？',
	'teacher01', '陈老师', '文学研究会主张“为人生而艺术”，创造社早期主张“为艺术而艺术”。', NOW() - INTERVAL 3 DAY, '1');

-- ---------- videos ----------

INSERT INTO app_video (id, kcbh, kcmc, zbh, zmc, spmc, splj, sxh) VALUES
(1, '0101', '中国现代文学史', '01010001', '第一章 文学革命与新文学的发生', '1.1 文学革命的发生', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v1.mp4', 1),
(2, '0101', '中国现代文学史', '01010001', '第一章 文学革命与新文学的发生', '1.2 鲁迅的小说', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v2.mp4', 2),
(3, '0101', '中国现代文学史', '01010002', '第二章 郭沫若与创造社', '2.1 《女神》', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v3.mp4', 1),
(4, '0102', '古代汉语', '01020001', '第一章 文字', '1.1 汉字的构造', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v4.mp4', 1),
(5, '0103', '现代汉语', '01030001', '第一章 语音', '1.1 声母与韵母', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v5.mp4', 1),
(6, '0103', '现代汉语', '01030001', '第一章 语音', '1.2 声调', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v1.mp4', 2);

INSERT INTO app_video_learn (xh, spid, ddsj, alltime, kssj, djsj, sfwc) VALUES
('13000000000', '1', 595, 600, NOW() - INTERVAL 2 DAY, NOW() - INTERVAL 2 DAY, '1'),
('13000000000', '2', 30, 600, NOW() - INTERVAL 1 DAY, NOW() - INTERVAL 1 DAY, '0');

INSERT INTO app_spc_video (spfm, spmc, splj, vip, splx, zd, cjsj, ydcs) VALUES
('uploadfile/video/c1.png', '自考备考经验分享', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v5.mp4', 0, '200', 1, NOW() - INTERVAL 4 DAY, 12),
('uploadfile/video/c2.png', '如何做好章节练习', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v1.mp4', 0, '200', 9, NOW() - INTERVAL 3 DAY, 8),
('uploadfile/video/c3.png', '考前冲刺讲座', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v2.mp4', 0, '200', 9, NOW() - INTERVAL 2 DAY, 5),
('uploadfile/video/c4.png', '报名流程演示', 'http://127.0.0.1:18080/appexamzkt/uploadfile/video/v3.mp4', 0, '200', 9, NOW() - INTERVAL 10 DAY, 3);

-- ---------- study circle (course 0101) ----------

INSERT INTO app_exan_circle (ID, BT, NR, TP, HTCS, YDCS, FTRY, FTRYID, ZTID, FTSJ, ZT, SFZT, KCBH, KCMC) VALUES
(1, '鲁迅小说的主题怎么概括？', '复习到鲁迅这一章，大家是怎么概括他小说的主题的？', 'uploadfile/circle/p1.png', 1, 5, '李四', '13000000009', NULL, NOW() - INTERVAL 3 DAY, '1', '1', '0101', '中国现代文学史'),
(2, NULL, '可以从国民性批判和思想启蒙两个角度来概括。', '', 0, 0, '张三', '13000000000', 1, NOW() - INTERVAL 2 DAY, '1', '0', '0101', '中国现代文学史'),
(3, '《女神》的浪漫主义体现在哪里？', '想请教大家《女神》的浪漫主义特色。', '', 0, 2, '张三', '13000000000', NULL, NOW() - INTERVAL 1 DAY, '1', '1', '0101', '中国现代文学史');
