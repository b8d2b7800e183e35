-- The statements that the app sends to commonSql, one a line: runs of spaces as one, LIMIT's numbers as #.
-- The stand-in runs no other text. A statement added to the app is added here too.
select bh , mc from app_pro order by bh asc
select bjm from app_clazz order by sxh asc
select bs , spsm , je , date_format(sj ,'%Y-%m-%d %H:%i:%s') as sj, zt from app_custom_pay_record where xm = ? order by sj desc limit # , #
select count(1) snum from app_bulletin where cjsj >= ( select case when ggydsj is null then zcsj else ggydsj end from app_custom where zh = ?)
select id , '' spfm , spmc , splj , 0 vip from app_video where kcbh = ? order by zbh asc , sxh asc
select id , bh , mc , fm , zxrs , wcrs , js , jsjj , kcbq ,case when xs is null then 0 else xs end xs , kcjj , jsfm , gcksfy , sjfy , case when t.kcbh is not null then '1' else '0' end sfbm from app_subject s left join (select kcbh from APP_STU_SUBJECT where xh = ?) l on s.bh = l.kcbh left join ( select kcbh from app_sign_record where xh = ? and bmlx = ?) t on s.bh = t.kcbh where bh in (select s.kcbh from app_pro p , app_pro_subject s where p.bh = s.zybh and p.bh = ?) order by bh asc limit # , #
select id , bh , mc , fm , zxrs , wcrs , js , jsjj , kcbq ,case when xs is null then 0 else xs end xs , kcjj , jsfm from app_subject s left join (select kcbh from APP_STU_SUBJECT where xh = ?) l on s.bh = l.kcbh where bh in (select s.kcbh from app_pro p , app_pro_subject s where p.bh = s.zybh and p.bh = ?) order by bh asc limit # , #
select id , bt , tp from app_art_text where lx = ? order by zd asc , cjsj desc limit # , #
select id , bt title , nr content , date_format(cjsj ,'%Y-%m-%d') as createtime from app_art_text where id = ?
select id , spfm , spmc , splj , vip from app_spc_video where splx = ? order by zd asc , cjsj desc
select id , spfm , spmc, splj , vip from app_spc_video where splx = '200' order by zd asc , cjsj desc limit # , #
select id , title , content , date_format(bulltime,'%Y-%m-%d') as createtime from app_bulletin where id = ?
select id , title , date_format(bulltime , '%Y-%m-%d') as bulltime from app_bulletin order by zd asc , bulltime desc limit # , #
select id , twry , twryxm ,date_format(twsj,'%Y-%m-%d %H:%i') twsj, kcbh, kc ,twbt , twnr , hdry , hdryxm , hdnr ,date_format(hdsj,'%Y-%m-%d %H:%i') hdsj , sfhd from app_exam_qa where twry = ? order by twsj desc limit # , #
select id , xjbh , xjmc , zbh , zmc , (select count(1) from app_judge where jbh = s.xjbh) as jnum, (select count(1) from app_single_selector where jbh = s.xjbh) as snum, (select count(1) from app_multi_selector where jbh = s.xjbh) as mnum , (select count(1) from app_question where jbh = s.xjbh) as qnum, (select count(1) from APP_DONE_QUESTION where zh = ? and zq = '1' and djbh = s.xjbh ) zqs , (select count(1) from APP_DONE_QUESTION where zh = ? and zq = '0' and djbh = s.xjbh ) cws from app_section s where kcbh = ? and xjbh not like '%9999' order by xjbh asc
select id , xjbh , xjmc , zbh , zmc , (select count(1) from app_judge where jbh = s.xjbh) as jnum, (select count(1) from app_single_selector where jbh = s.xjbh) as snum, (select count(1) from app_multi_selector where jbh = s.xjbh) as mnum from app_section s where kcbh = ? order by xjbh asc
select id , xllx , bh , mc ,fm , lvl0 , lvl1 , lvl2 , lvl3 , jj , (select count(1) from app_pro_subject ps where ps.zybh = p.bh) snum from app_pro p where zt = '1' order by sxh asc limit # , #
select id ,bh , mc , fm from app_subject order by bh asc limit # , #
select id ,bh , mc , fm from app_subject where bh != '9999' order by bh asc
select paper_name , date_format(starttime , '%Y-%m-%d %H:%i:%S') as starttime , score from exam_score where stu_id = ? order by starttime desc limit # , #
select pch from app_exam_number where kssj <= ? and jssj >= ? and lx = ?
select s.bh , s.mc , date_format(st , '%Y-%m-%d') as st , date_format(et , '%Y-%m-%d') as et , ztbl , ctbl , lxbl , mkbl , snum , s.zjs from app_subject s , app_pro_subject ps , (select kcbh , count(1) snum from app_chapter where (zbh not like '%9998%' and zbh not like '%9997%' and zbh not like '%9999%') group by kcbh) t where s.bh = t.kcbh and s.bh = ps.KCBH and ps.zybh = ? order by bh asc
select s.zmc , s.xjmc , d.nr from app_section s left join app_add_info d on s.xjbh = d.bid where xjbh = ?
select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?) testnum from exam_paper t where kcbm = ? and status = '1' and jbh = concat(?, '99979999') order by lx asc , sxh asc
select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?) testnum from exam_paper t where kcbm = ? and status = '1' and jbh = concat(?, '99989999') order by lx asc , sxh asc
select t.* , (select count(1) from exam_score where paper_id = t.id and stu_id = ?) testnum from exam_paper t where kcbm = ? and status = '1' and zbh = concat(?, '9999') order by lx asc , sxh asc
select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj , c.tx from app_exan_circle t left join app_custom c on t.ftryid = c.zh where t.zt = '1' and sfzt = '1' and kcbh = ? order by ftsj desc limit # , #
select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where id = ?
select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '0' and ftryid = ? and kcbh = ? order by ftsj desc limit # , #
select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '0' and ztid = ? order by ftsj asc limit # , #
select t.* , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '1' and ftryid = ? and kcbh = ? order by ftsj desc limit # , #
select t.id , t.bt title , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '1' and ftryid = ? and kcbh = ? order by ftsj desc limit # , #
select t.ztid id , t.nr title , date_format(ftsj,'%Y-%m-%d %H:%i') htsj from app_exan_circle t where zt = '1' and sfzt = '0' and ftryid = ? and kcbh = ? order by ftsj desc limit # , #
select twbt title , nr content from APP_ADD_INFO where bid = ?
select typename from t_s_type where typecode = 'KEFU_QQ'
select v.id , v.kcbh , v.kcmc , v.zbh , v.zmc , v.spmc , v.splj ,case when l.sfwc = '1' then '1' else '0' end sfwc , concat(l.ddsj) ddsj , date_format(djsj , '%Y-%m-%d %H:%i:%s') as djsjstr from app_video v left join app_video_learn l on v.id = l.spid and l.xh = ? where kcbh = ? order by zbh asc , sxh asc
select wzap from app_exam_position where (sfz = ? or zkz = ?) and pch = ? and kwlx = '省考考位'
select wzap from app_exam_score_out where (zkz = ?) and cjlx = ?
select xjbh , max(xjmc) xjmc , max(zbh) zbh, max(zmc) zmc, sum(case when tmlx = '1' then tnum else 0 end) as jnum , sum(case when tmlx = '2' then tnum else 0 end) as snum, sum(case when tmlx = '3' then tnum else 0 end) as mnum, sum(case when tmlx = '5' then tnum else 0 end) as qnum from (select xjbh , xjmc , zbh , zmc from app_section s where s.zbh like concat(?, '%') and s.zbh not like '%9998' and s.zbh not like '%9997') t left join (select djbh , tmlx , count(1) tnum from app_favor_question f where djbh like concat(?, '%') and f.zh = ? group by djbh , tmlx) s on t.xjbh = s.djbh group by xjbh order by xjbh
select xjbh , max(xjmc) xjmc, max(zbh) zbh, max(zmc) zmc , sum(case when tmlx = '1' then tnum else 0 end) as jnum , sum(case when tmlx = '2' then tnum else 0 end) as snum, sum(case when tmlx = '3' then tnum else 0 end) as mnum, sum(case when tmlx = '5' then tnum else 0 end) as qnum from (select xjbh , xjmc , zbh , zmc from app_section s where s.zbh like concat(?, '%') and s.zbh not like '%9998' and s.zbh not like '%9997') t left join (select djbh , tmlx , count(1) tnum from APP_DONE_QUESTION f where djbh like concat(?, '%') and f.lxzqcs < 2 and zcs - zqcs > 0 and f.zh = ? group by djbh , tmlx) s on t.xjbh = s.djbh group by xjbh order by xjbh
select xxmk , cj , date_format(kssj,'%Y-%m-%d %H:%i') kssj, date_format(jssj,'%Y-%m-%d %H:%i') jssj from app_use_log where zh = ? and kc = ? order by kssj desc limit # , #
select zbh , zmc , tp from app_chapter where kcbh = '9999' order by zbh asc
