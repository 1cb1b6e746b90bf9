-- 数据库表结构 (Oracle)，DataSrc=2 时的MR源表为 mr_data，时间字段 collect_time

create table cfg_mrcal_task (
	task_id NUMBER(12), city_id NUMBER(12), city_name VARCHAR2(64), srctable VARCHAR2(1000),
	vendor VARCHAR2(64), aly_time DATE, aly_suc_time DATE, timefiled VARCHAR2(64), beginhour NUMBER(12),
	skiphour NUMBER(12), laghour NUMBER(12), lagflag NUMBER(12), lag_basetime VARCHAR2(64), mrcal_name VARCHAR2(64),
	mrcal_type NUMBER(12), delfileflag NUMBER(12), is_used NUMBER(12)
);
create table cfg_city (
	city_id NUMBER(12), city_name VARCHAR2(64), longitude_lb NUMBER, longitude_rb NUMBER,
	latitude_lb NUMBER, latitude_rb NUMBER, gridstartid NUMBER(12), iscal NUMBER(12)
);
create table cfg_gis_grid (
	grid_id NUMBER(12), grid_m NUMBER(12), grid_n NUMBER(12), min_lon NUMBER, min_lat NUMBER, max_lon NUMBER,
	max_lat NUMBER, city_id NUMBER(12), city_name VARCHAR2(64)
);
create table mod_mr_grid (
	start_time DATE, grid_id NUMBER(12), grid_m NUMBER(12), grid_n NUMBER(12), min_lat NUMBER, min_lon NUMBER,
	max_lat NUMBER, max_lon NUMBER, city_id NUMBER(12), city_name VARCHAR2(64), rxlev_up_non_pc NUMBER(12),
	rxlev_down_non_pc NUMBER(12), rxlev_up_pc NUMBER(12), rxlev_down_pc NUMBER(12), rxqual_full_up NUMBER(12),
	rxqual_sub_up NUMBER(12), rxqual_full_down NUMBER(12), rxqual_sub_down NUMBER(12), bts_power NUMBER(12),
	ms_power NUMBER(12), path_balance NUMBER(12), timing_advance NUMBER(12), trafficcount NUMBER(12), noiserate NUMBER(12),
	vendor VARCHAR2(64)
);
create table mod_mr_statdata (
	msg_time DATE, ne_sys_id VARCHAR2(64), rxq_u0 NUMBER(12), rxq_u1 NUMBER(12), rxq_u2 NUMBER(12), rxq_u3 NUMBER(12),
	rxq_u4 NUMBER(12), rxq_u5 NUMBER(12), rxq_u6 NUMBER(12), rxq_u7 NUMBER(12), rxq_d0 NUMBER(12), rxq_d1 NUMBER(12),
	rxq_d2 NUMBER(12), rxq_d3 NUMBER(12), rxq_d4 NUMBER(12), rxq_d5 NUMBER(12), rxq_d6 NUMBER(12), rxq_d7 NUMBER(12),
	rxl_u0 NUMBER(12), rxl_u1 NUMBER(12), rxl_u2 NUMBER(12), rxl_u3 NUMBER(12), rxl_u4 NUMBER(12), rxl_u5 NUMBER(12),
	rxl_u6 NUMBER(12), rxl_u7 NUMBER(12), rxl_u8 NUMBER(12), rxl_u9 NUMBER(12), rxl_u10 NUMBER(12), rxl_u11 NUMBER(12),
	rxl_u12 NUMBER(12), rxl_u13 NUMBER(12), rxl_u14 NUMBER(12), rxl_u15 NUMBER(12), rxl_u16 NUMBER(12), rxl_u17 NUMBER(12),
	rxl_u18 NUMBER(12), rxl_u19 NUMBER(12), rxl_u20 NUMBER(12), rxl_u21 NUMBER(12), rxl_u22 NUMBER(12), rxl_u23 NUMBER(12),
	rxl_u24 NUMBER(12), rxl_u25 NUMBER(12), rxl_u26 NUMBER(12), rxl_u27 NUMBER(12), rxl_u28 NUMBER(12), rxl_u29 NUMBER(12),
	rxl_u30 NUMBER(12), rxl_u31 NUMBER(12), rxl_u32 NUMBER(12), rxl_u33 NUMBER(12), rxl_u34 NUMBER(12), rxl_u35 NUMBER(12),
	rxl_u36 NUMBER(12), rxl_u37 NUMBER(12), rxl_u38 NUMBER(12), rxl_u39 NUMBER(12), rxl_u40 NUMBER(12), rxl_u41 NUMBER(12),
	rxl_u42 NUMBER(12), rxl_u43 NUMBER(12), rxl_u44 NUMBER(12), rxl_u45 NUMBER(12), rxl_u46 NUMBER(12), rxl_u47 NUMBER(12),
	rxl_u48 NUMBER(12), rxl_u49 NUMBER(12), rxl_u50 NUMBER(12), rxl_u51 NUMBER(12), rxl_u52 NUMBER(12), rxl_u53 NUMBER(12),
	rxl_u54 NUMBER(12), rxl_u55 NUMBER(12), rxl_u56 NUMBER(12), rxl_u57 NUMBER(12), rxl_u58 NUMBER(12), rxl_u59 NUMBER(12),
	rxl_u60 NUMBER(12), rxl_u61 NUMBER(12), rxl_u62 NUMBER(12), rxl_u63 NUMBER(12), rxl_d0 NUMBER(12), rxl_d1 NUMBER(12),
	rxl_d2 NUMBER(12), rxl_d3 NUMBER(12), rxl_d4 NUMBER(12), rxl_d5 NUMBER(12), rxl_d6 NUMBER(12), rxl_d7 NUMBER(12),
	rxl_d8 NUMBER(12), rxl_d9 NUMBER(12), rxl_d10 NUMBER(12), rxl_d11 NUMBER(12), rxl_d12 NUMBER(12), rxl_d13 NUMBER(12),
	rxl_d14 NUMBER(12), rxl_d15 NUMBER(12), rxl_d16 NUMBER(12), rxl_d17 NUMBER(12), rxl_d18 NUMBER(12), rxl_d19 NUMBER(12),
	rxl_d20 NUMBER(12), rxl_d21 NUMBER(12), rxl_d22 NUMBER(12), rxl_d23 NUMBER(12), rxl_d24 NUMBER(12), rxl_d25 NUMBER(12),
	rxl_d26 NUMBER(12), rxl_d27 NUMBER(12), rxl_d28 NUMBER(12), rxl_d29 NUMBER(12), rxl_d30 NUMBER(12), rxl_d31 NUMBER(12),
	rxl_d32 NUMBER(12), rxl_d33 NUMBER(12), rxl_d34 NUMBER(12), rxl_d35 NUMBER(12), rxl_d36 NUMBER(12), rxl_d37 NUMBER(12),
	rxl_d38 NUMBER(12), rxl_d39 NUMBER(12), rxl_d40 NUMBER(12), rxl_d41 NUMBER(12), rxl_d42 NUMBER(12), rxl_d43 NUMBER(12),
	rxl_d44 NUMBER(12), rxl_d45 NUMBER(12), rxl_d46 NUMBER(12), rxl_d47 NUMBER(12), rxl_d48 NUMBER(12), rxl_d49 NUMBER(12),
	rxl_d50 NUMBER(12), rxl_d51 NUMBER(12), rxl_d52 NUMBER(12), rxl_d53 NUMBER(12), rxl_d54 NUMBER(12), rxl_d55 NUMBER(12),
	rxl_d56 NUMBER(12), rxl_d57 NUMBER(12), rxl_d58 NUMBER(12), rxl_d59 NUMBER(12), rxl_d60 NUMBER(12), rxl_d61 NUMBER(12),
	rxl_d62 NUMBER(12), rxl_d63 NUMBER(12), ta0 NUMBER(12), ta1 NUMBER(12), ta2 NUMBER(12), ta3 NUMBER(12), ta4 NUMBER(12),
	ta5 NUMBER(12), ta6 NUMBER(12), ta7 NUMBER(12), ta8 NUMBER(12), ta9 NUMBER(12), ta10 NUMBER(12), ta11 NUMBER(12), ta12 NUMBER(12),
	ta13 NUMBER(12), ta14 NUMBER(12), ta15 NUMBER(12), ta16 NUMBER(12), ta17 NUMBER(12), ta18 NUMBER(12), ta19 NUMBER(12),
	ta20 NUMBER(12), ta21 NUMBER(12), ta22 NUMBER(12), ta23 NUMBER(12), ta24 NUMBER(12), ta25 NUMBER(12), ta26 NUMBER(12),
	ta27 NUMBER(12), ta28 NUMBER(12), ta29 NUMBER(12), ta30 NUMBER(12), ta31 NUMBER(12), ms_power0 NUMBER(12), ms_power1 NUMBER(12),
	ms_power2 NUMBER(12), ms_power3 NUMBER(12), ms_power4 NUMBER(12), ms_power5 NUMBER(12), ms_power6 NUMBER(12),
	ms_power7 NUMBER(12), ms_power8 NUMBER(12), ms_power9 NUMBER(12), ms_power10 NUMBER(12), ms_power11 NUMBER(12),
	ms_power12 NUMBER(12), ms_power13 NUMBER(12), ms_power14 NUMBER(12), ms_power15 NUMBER(12), ms_power16 NUMBER(12),
	ms_power17 NUMBER(12), ms_power18 NUMBER(12), ms_power19 NUMBER(12), ms_power20 NUMBER(12), ms_power21 NUMBER(12),
	ms_power22 NUMBER(12), ms_power23 NUMBER(12), ms_power24 NUMBER(12), ms_power25 NUMBER(12), ms_power26 NUMBER(12),
	ms_power27 NUMBER(12), ms_power28 NUMBER(12), ms_power29 NUMBER(12), ms_power30 NUMBER(12), ms_power31 NUMBER(12),
	bs_power0 NUMBER(12), bs_power1 NUMBER(12), bs_power2 NUMBER(12), bs_power3 NUMBER(12), bs_power4 NUMBER(12),
	bs_power5 NUMBER(12), bs_power6 NUMBER(12), bs_power7 NUMBER(12), bs_power8 NUMBER(12), bs_power9 NUMBER(12),
	bs_power10 NUMBER(12), bs_power11 NUMBER(12), bs_power12 NUMBER(12), bs_power13 NUMBER(12), bs_power14 NUMBER(12),
	bs_power15 NUMBER(12), bs_power16 NUMBER(12), bs_power17 NUMBER(12), bs_power18 NUMBER(12), bs_power19 NUMBER(12),
	bs_power20 NUMBER(12), bs_power21 NUMBER(12), bs_power22 NUMBER(12), bs_power23 NUMBER(12), bs_power24 NUMBER(12),
	bs_power25 NUMBER(12), bs_power26 NUMBER(12), bs_power27 NUMBER(12), bs_power28 NUMBER(12), bs_power29 NUMBER(12),
	bs_power30 NUMBER(12), bs_power31 NUMBER(12), pb0 NUMBER(12), pb1 NUMBER(12), pb2 NUMBER(12), pb3 NUMBER(12), pb4 NUMBER(12),
	pb5 NUMBER(12), pb6 NUMBER(12), pb7 NUMBER(12), pb8 NUMBER(12), pb9 NUMBER(12), pb10 NUMBER(12), pb11 NUMBER(12), pb12 NUMBER(12),
	pb13 NUMBER(12), pb14 NUMBER(12), pb15 NUMBER(12), pb16 NUMBER(12), pb17 NUMBER(12), pb18 NUMBER(12), pb19 NUMBER(12),
	pb20 NUMBER(12), pb21 NUMBER(12), pb22 NUMBER(12), pb23 NUMBER(12), pb24 NUMBER(12), pb25 NUMBER(12), pb26 NUMBER(12),
	pb27 NUMBER(12), pb28 NUMBER(12), pb29 NUMBER(12), pb30 NUMBER(12), pb31 NUMBER(12), pb32 NUMBER(12), pb33 NUMBER(12),
	pb34 NUMBER(12), pb35 NUMBER(12), pb36 NUMBER(12), pb37 NUMBER(12), pb38 NUMBER(12), pb39 NUMBER(12), pb40 NUMBER(12),
	pb41 NUMBER(12), pb42 NUMBER(12), pb43 NUMBER(12), pb44 NUMBER(12), pb45 NUMBER(12), pb46 NUMBER(12), pb47 NUMBER(12),
	pb48 NUMBER(12), pb49 NUMBER(12), pb50 NUMBER(12), pb51 NUMBER(12), pb52 NUMBER(12), pb53 NUMBER(12), pb54 NUMBER(12),
	pb55 NUMBER(12), pb56 NUMBER(12), pb57 NUMBER(12), pb58 NUMBER(12), pb59 NUMBER(12), pb60 NUMBER(12), pb61 NUMBER(12),
	pb62 NUMBER(12), pb63 NUMBER(12), pb64 NUMBER(12), pb65 NUMBER(12), pb66 NUMBER(12), pb67 NUMBER(12), pb68 NUMBER(12),
	pb69 NUMBER(12), pb70 NUMBER(12), pb71 NUMBER(12), pb72 NUMBER(12), pb73 NUMBER(12), pb74 NUMBER(12), pb75 NUMBER(12),
	pb76 NUMBER(12), pb77 NUMBER(12), pb78 NUMBER(12), pb79 NUMBER(12), pb80 NUMBER(12), total NUMBER(12), city_id NUMBER(12),
	vendor VARCHAR2(64)
);
create table mod_mr_statdata_carrier (
	msg_time DATE, ne_sys_id VARCHAR2(64), rxq_u0 NUMBER(12), rxq_u1 NUMBER(12), rxq_u2 NUMBER(12), rxq_u3 NUMBER(12),
	rxq_u4 NUMBER(12), rxq_u5 NUMBER(12), rxq_u6 NUMBER(12), rxq_u7 NUMBER(12), rxq_d0 NUMBER(12), rxq_d1 NUMBER(12),
	rxq_d2 NUMBER(12), rxq_d3 NUMBER(12), rxq_d4 NUMBER(12), rxq_d5 NUMBER(12), rxq_d6 NUMBER(12), rxq_d7 NUMBER(12),
	rxl_u0 NUMBER(12), rxl_u1 NUMBER(12), rxl_u2 NUMBER(12), rxl_u3 NUMBER(12), rxl_u4 NUMBER(12), rxl_u5 NUMBER(12),
	rxl_u6 NUMBER(12), rxl_u7 NUMBER(12), rxl_u8 NUMBER(12), rxl_u9 NUMBER(12), rxl_u10 NUMBER(12), rxl_u11 NUMBER(12),
	rxl_u12 NUMBER(12), rxl_u13 NUMBER(12), rxl_u14 NUMBER(12), rxl_u15 NUMBER(12), rxl_u16 NUMBER(12), rxl_u17 NUMBER(12),
	rxl_u18 NUMBER(12), rxl_u19 NUMBER(12), rxl_u20 NUMBER(12), rxl_u21 NUMBER(12), rxl_u22 NUMBER(12), rxl_u23 NUMBER(12),
	rxl_u24 NUMBER(12), rxl_u25 NUMBER(12), rxl_u26 NUMBER(12), rxl_u27 NUMBER(12), rxl_u28 NUMBER(12), rxl_u29 NUMBER(12),
	rxl_u30 NUMBER(12), rxl_u31 NUMBER(12), rxl_u32 NUMBER(12), rxl_u33 NUMBER(12), rxl_u34 NUMBER(12), rxl_u35 NUMBER(12),
	rxl_u36 NUMBER(12), rxl_u37 NUMBER(12), rxl_u38 NUMBER(12), rxl_u39 NUMBER(12), rxl_u40 NUMBER(12), rxl_u41 NUMBER(12),
	rxl_u42 NUMBER(12), rxl_u43 NUMBER(12), rxl_u44 NUMBER(12), rxl_u45 NUMBER(12), rxl_u46 NUMBER(12), rxl_u47 NUMBER(12),
	rxl_u48 NUMBER(12), rxl_u49 NUMBER(12), rxl_u50 NUMBER(12), rxl_u51 NUMBER(12), rxl_u52 NUMBER(12), rxl_u53 NUMBER(12),
	rxl_u54 NUMBER(12), rxl_u55 NUMBER(12), rxl_u56 NUMBER(12), rxl_u57 NUMBER(12), rxl_u58 NUMBER(12), rxl_u59 NUMBER(12),
	rxl_u60 NUMBER(12), rxl_u61 NUMBER(12), rxl_u62 NUMBER(12), rxl_u63 NUMBER(12), rxl_d0 NUMBER(12), rxl_d1 NUMBER(12),
	rxl_d2 NUMBER(12), rxl_d3 NUMBER(12), rxl_d4 NUMBER(12), rxl_d5 NUMBER(12), rxl_d6 NUMBER(12), rxl_d7 NUMBER(12),
	rxl_d8 NUMBER(12), rxl_d9 NUMBER(12), rxl_d10 NUMBER(12), rxl_d11 NUMBER(12), rxl_d12 NUMBER(12), rxl_d13 NUMBER(12),
	rxl_d14 NUMBER(12), rxl_d15 NUMBER(12), rxl_d16 NUMBER(12), rxl_d17 NUMBER(12), rxl_d18 NUMBER(12), rxl_d19 NUMBER(12),
	rxl_d20 NUMBER(12), rxl_d21 NUMBER(12), rxl_d22 NUMBER(12), rxl_d23 NUMBER(12), rxl_d24 NUMBER(12), rxl_d25 NUMBER(12),
	rxl_d26 NUMBER(12), rxl_d27 NUMBER(12), rxl_d28 NUMBER(12), rxl_d29 NUMBER(12), rxl_d30 NUMBER(12), rxl_d31 NUMBER(12),
	rxl_d32 NUMBER(12), rxl_d33 NUMBER(12), rxl_d34 NUMBER(12), rxl_d35 NUMBER(12), rxl_d36 NUMBER(12), rxl_d37 NUMBER(12),
	rxl_d38 NUMBER(12), rxl_d39 NUMBER(12), rxl_d40 NUMBER(12), rxl_d41 NUMBER(12), rxl_d42 NUMBER(12), rxl_d43 NUMBER(12),
	rxl_d44 NUMBER(12), rxl_d45 NUMBER(12), rxl_d46 NUMBER(12), rxl_d47 NUMBER(12), rxl_d48 NUMBER(12), rxl_d49 NUMBER(12),
	rxl_d50 NUMBER(12), rxl_d51 NUMBER(12), rxl_d52 NUMBER(12), rxl_d53 NUMBER(12), rxl_d54 NUMBER(12), rxl_d55 NUMBER(12),
	rxl_d56 NUMBER(12), rxl_d57 NUMBER(12), rxl_d58 NUMBER(12), rxl_d59 NUMBER(12), rxl_d60 NUMBER(12), rxl_d61 NUMBER(12),
	rxl_d62 NUMBER(12), rxl_d63 NUMBER(12), ta0 NUMBER(12), ta1 NUMBER(12), ta2 NUMBER(12), ta3 NUMBER(12), ta4 NUMBER(12),
	ta5 NUMBER(12), ta6 NUMBER(12), ta7 NUMBER(12), ta8 NUMBER(12), ta9 NUMBER(12), ta10 NUMBER(12), ta11 NUMBER(12), ta12 NUMBER(12),
	ta13 NUMBER(12), ta14 NUMBER(12), ta15 NUMBER(12), ta16 NUMBER(12), ta17 NUMBER(12), ta18 NUMBER(12), ta19 NUMBER(12),
	ta20 NUMBER(12), ta21 NUMBER(12), ta22 NUMBER(12), ta23 NUMBER(12), ta24 NUMBER(12), ta25 NUMBER(12), ta26 NUMBER(12),
	ta27 NUMBER(12), ta28 NUMBER(12), ta29 NUMBER(12), ta30 NUMBER(12), ta31 NUMBER(12), ms_power0 NUMBER(12), ms_power1 NUMBER(12),
	ms_power2 NUMBER(12), ms_power3 NUMBER(12), ms_power4 NUMBER(12), ms_power5 NUMBER(12), ms_power6 NUMBER(12),
	ms_power7 NUMBER(12), ms_power8 NUMBER(12), ms_power9 NUMBER(12), ms_power10 NUMBER(12), ms_power11 NUMBER(12),
	ms_power12 NUMBER(12), ms_power13 NUMBER(12), ms_power14 NUMBER(12), ms_power15 NUMBER(12), ms_power16 NUMBER(12),
	ms_power17 NUMBER(12), ms_power18 NUMBER(12), ms_power19 NUMBER(12), ms_power20 NUMBER(12), ms_power21 NUMBER(12),
	ms_power22 NUMBER(12), ms_power23 NUMBER(12), ms_power24 NUMBER(12), ms_power25 NUMBER(12), ms_power26 NUMBER(12),
	ms_power27 NUMBER(12), ms_power28 NUMBER(12), ms_power29 NUMBER(12), ms_power30 NUMBER(12), ms_power31 NUMBER(12),
	bs_power0 NUMBER(12), bs_power1 NUMBER(12), bs_power2 NUMBER(12), bs_power3 NUMBER(12), bs_power4 NUMBER(12),
	bs_power5 NUMBER(12), bs_power6 NUMBER(12), bs_power7 NUMBER(12), bs_power8 NUMBER(12), bs_power9 NUMBER(12),
	bs_power10 NUMBER(12), bs_power11 NUMBER(12), bs_power12 NUMBER(12), bs_power13 NUMBER(12), bs_power14 NUMBER(12),
	bs_power15 NUMBER(12), bs_power16 NUMBER(12), bs_power17 NUMBER(12), bs_power18 NUMBER(12), bs_power19 NUMBER(12),
	bs_power20 NUMBER(12), bs_power21 NUMBER(12), bs_power22 NUMBER(12), bs_power23 NUMBER(12), bs_power24 NUMBER(12),
	bs_power25 NUMBER(12), bs_power26 NUMBER(12), bs_power27 NUMBER(12), bs_power28 NUMBER(12), bs_power29 NUMBER(12),
	bs_power30 NUMBER(12), bs_power31 NUMBER(12), pb0 NUMBER(12), pb1 NUMBER(12), pb2 NUMBER(12), pb3 NUMBER(12), pb4 NUMBER(12),
	pb5 NUMBER(12), pb6 NUMBER(12), pb7 NUMBER(12), pb8 NUMBER(12), pb9 NUMBER(12), pb10 NUMBER(12), pb11 NUMBER(12), pb12 NUMBER(12),
	pb13 NUMBER(12), pb14 NUMBER(12), pb15 NUMBER(12), pb16 NUMBER(12), pb17 NUMBER(12), pb18 NUMBER(12), pb19 NUMBER(12),
	pb20 NUMBER(12), pb21 NUMBER(12), pb22 NUMBER(12), pb23 NUMBER(12), pb24 NUMBER(12), pb25 NUMBER(12), pb26 NUMBER(12),
	pb27 NUMBER(12), pb28 NUMBER(12), pb29 NUMBER(12), pb30 NUMBER(12), pb31 NUMBER(12), pb32 NUMBER(12), pb33 NUMBER(12),
	pb34 NUMBER(12), pb35 NUMBER(12), pb36 NUMBER(12), pb37 NUMBER(12), pb38 NUMBER(12), pb39 NUMBER(12), pb40 NUMBER(12),
	pb41 NUMBER(12), pb42 NUMBER(12), pb43 NUMBER(12), pb44 NUMBER(12), pb45 NUMBER(12), pb46 NUMBER(12), pb47 NUMBER(12),
	pb48 NUMBER(12), pb49 NUMBER(12), pb50 NUMBER(12), pb51 NUMBER(12), pb52 NUMBER(12), pb53 NUMBER(12), pb54 NUMBER(12),
	pb55 NUMBER(12), pb56 NUMBER(12), pb57 NUMBER(12), pb58 NUMBER(12), pb59 NUMBER(12), pb60 NUMBER(12), pb61 NUMBER(12),
	pb62 NUMBER(12), pb63 NUMBER(12), pb64 NUMBER(12), pb65 NUMBER(12), pb66 NUMBER(12), pb67 NUMBER(12), pb68 NUMBER(12),
	pb69 NUMBER(12), pb70 NUMBER(12), pb71 NUMBER(12), pb72 NUMBER(12), pb73 NUMBER(12), pb74 NUMBER(12), pb75 NUMBER(12),
	pb76 NUMBER(12), pb77 NUMBER(12), pb78 NUMBER(12), pb79 NUMBER(12), pb80 NUMBER(12), total NUMBER(12), city_id NUMBER(12),
	vendor VARCHAR2(64), carrier NUMBER(12)
);
create table mod_mr_statdata_2d (
	msg_time DATE, ne_sys_id VARCHAR2(64), group_type NUMBER(12), x_value NUMBER(12), y_value NUMBER(12),
	totalnum NUMBER(12), city_id NUMBER(12), vendor VARCHAR2(64)
);
create table mod_mr_statdata_2d_carrier (
	msg_time DATE, ne_sys_id VARCHAR2(64), group_type NUMBER(12), x_value NUMBER(12), y_value NUMBER(12),
	totalnum NUMBER(12), city_id NUMBER(12), vendor VARCHAR2(64), carrier NUMBER(12)
);
create table mod_mralys_adjstatistics (
	stattype NUMBER(12), stamptime DATE, ne_sys_id VARCHAR2(64), dest_ne_sys_id VARCHAR2(64),
	isadj VARCHAR2(64), ncount NUMBER(12), destbcch NUMBER(12), destbsic NUMBER(12), srcbtssysid VARCHAR2(64),
	destbtssysid VARCHAR2(64), adjstate NUMBER(12), totalcount NUMBER(12), srclac NUMBER(12), destlac NUMBER(12),
	city_id NUMBER(12), vendor VARCHAR2(64), comp_rxlev_count0 NUMBER(12), comp_rxlev_count1 NUMBER(12),
	comp_rxlev_count2 NUMBER(12), comp_rxlev_count3 NUMBER(12), comp_rxlev_count4 NUMBER(12),
	comp_rxlev_count5 NUMBER(12), comp_rxlev_count6 NUMBER(12), comp_rxlev_count7 NUMBER(12),
	comp_rxlev_count8 NUMBER(12), comp_rxlev_count9 NUMBER(12), comp_rxlev_count10 NUMBER(12),
	comp_rxlev_count11 NUMBER(12), comp_rxlev_count12 NUMBER(12), comp_rxlev_count13 NUMBER(12),
	comp_rxlev_count14 NUMBER(12), comp_rxlev_count15 NUMBER(12), comp_rxlev_count16 NUMBER(12),
	comp_rxlev_count17 NUMBER(12), comp_rxlev_count18 NUMBER(12), comp_rxlev_count19 NUMBER(12),
	comp_rxlev_count20 NUMBER(12), comp_rxlev_count21 NUMBER(12), comp_rxlev_count22 NUMBER(12),
	comp_rxlev_count23 NUMBER(12), comp_rxlev_count24 NUMBER(12), comp_rxlev_count25 NUMBER(12),
	comp_rxlev_count26 NUMBER(12), comp_rxlev_count27 NUMBER(12), comp_rxlev_count28 NUMBER(12),
	comp_rxlev_count29 NUMBER(12), comp_rxlev_count30 NUMBER(12), comp_rxlev_count31 NUMBER(12),
	comp_rxlev_count32 NUMBER(12), comp_rxlev_count33 NUMBER(12), comp_rxlev_count34 NUMBER(12),
	comp_rxlev_count35 NUMBER(12), comp_rxlev_count36 NUMBER(12), comp_rxlev_count37 NUMBER(12),
	comp_rxlev_count38 NUMBER(12), comp_rxlev_count39 NUMBER(12), comp_rxlev_count40 NUMBER(12),
	comp_rxlev_count41 NUMBER(12), comp_rxlev_count42 NUMBER(12), comp_rxlev_count43 NUMBER(12),
	comp_rxlev_count44 NUMBER(12), comp_rxlev_count45 NUMBER(12), comp_rxlev_count46 NUMBER(12),
	comp_rxlev_count47 NUMBER(12), comp_rxlev_count48 NUMBER(12), comp_rxlev_count49 NUMBER(12),
	comp_rxlev_count50 NUMBER(12), comp_rxlev_count51 NUMBER(12), comp_rxlev_count52 NUMBER(12),
	comp_rxlev_count53 NUMBER(12), comp_rxlev_count54 NUMBER(12), comp_rxlev_count55 NUMBER(12),
	comp_rxlev_count56 NUMBER(12), comp_rxlev_count57 NUMBER(12), comp_rxlev_count58 NUMBER(12),
	comp_rxlev_count59 NUMBER(12), comp_rxlev_count60 NUMBER(12)
);
create table mod_mralys_import_log (
	id NUMBER(12), start_time DATE, finish_time DATE, export_user VARCHAR2(64), record_num NUMBER(12),
	issucceed VARCHAR2(64), task_desc VARCHAR2(200), delsigned NUMBER(12), gather_date DATE,
	filecount VARCHAR2(64)
);
create table mr_log (
	f_date DATE, gather_date DATE, gathermachine_id VARCHAR2(64), file_name VARCHAR2(200),
	frontmachine_id VARCHAR2(64), mrcount NUMBER(12), log_flag NUMBER(12), usetime NUMBER(12)
);
create table para_adj_g (
	ne_sys_id VARCHAR2(64), nei_ne_sys_id VARCHAR2(64), city_id NUMBER(12), lac NUMBER(12), nei_lac NUMBER(12),
	nei_bsic NUMBER(12), nei_bcch NUMBER(12), ne_bts_id VARCHAR2(64), nei_ne_bts_id VARCHAR2(64),
	adjstate NUMBER(12)
);
create table mr_data (
	collect_time DATE, city_id NUMBER(12), meavalid NUMBER(12), ne_sys_id VARCHAR2(64), lac NUMBER(12),
	carrier NUMBER(12), rxlev_up_non_pc NUMBER(12), rxlev_down_non_pc NUMBER(12), rxlev_up_pc NUMBER(12),
	rxlev_down_pc NUMBER(12), rxqual_full_up NUMBER(12), rxqual_sub_up NUMBER(12), rxqual_full_down NUMBER(12),
	rxqual_sub_down NUMBER(12), bts_power NUMBER(12), ms_power NUMBER(12), path_balance NUMBER(12),
	timing_advance NUMBER(12), nei_num NUMBER(12), nei_rxlev1 NUMBER(12), nei_bcch1 NUMBER(12), nei_bsic1 NUMBER(12),
	nei_rxlev2 NUMBER(12), nei_bcch2 NUMBER(12), nei_bsic2 NUMBER(12), nei_rxlev3 NUMBER(12), nei_bcch3 NUMBER(12),
	nei_bsic3 NUMBER(12), nei_rxlev4 NUMBER(12), nei_bcch4 NUMBER(12), nei_bsic4 NUMBER(12), nei_rxlev5 NUMBER(12),
	nei_bcch5 NUMBER(12), nei_bsic5 NUMBER(12), nei_rxlev6 NUMBER(12), nei_bcch6 NUMBER(12), nei_bsic6 NUMBER(12),
	ms_longitude NUMBER, ms_latitude NUMBER
);
