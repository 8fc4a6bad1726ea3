/*
 * Builds fixed lookup tables of banks, provinces and cities from delimited string literals, using
 * three static initializer blocks that run in textual order when the class is first initialized.
 * Because the getters are static, any call to one of them triggers class initialization first, so
 * the tables are always filled before they are read. The getters hand out the internal collections
 * themselves, so a caller that changes a returned list or map changes it for every later caller.
 */
package com.dy.core.trust.moneymoremore;

import com.dy.core.trust.entity.Bank;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each table is parsed once at class load and never rebuilt; a malformed entry in any literal
 * throws during static initialization, which leaves the class unusable.
 */
public class MmmUtil {
	/**
	 * Entries keep the order in which they appear in the bank literal.
	 */
	private static List<Bank> bankList;// 银行列表
	/**
	 * Maps the third field of a bank entry (its code) to the first field (its id).
	 */
	private static Map<String, String> bankMap;// 银行代号关系
	/**
	 * Each element is a map with exactly the keys "id" and "name".
	 */
	private static List<Map<String, String>> proviceList;// 省市列表
	/**
	 * Keyed by province id as a string; each value lists that province's cities as "id"/"name"
	 * maps.
	 */
	private static Map<String, List<Map<String, String>>> proviceCityMap;// 所有城市列表

	/**
	 * Returns the shared list, not a copy.
	 */
	public static List<Bank> getBank() {
		return bankList;
	}

	/**
	 * Looks up a bank's id from its code, for example "ICBC" gives "2". An unknown code, or null,
	 * returns null from the HashMap lookup.
	 */
	public static String getBankId(String bankNid) {
		return bankMap.get(bankNid);
	}

	/**
	 * Returns the provinces in literal order, from id "1" to "34".
	 */
	public static List<Map<String, String>> getProvice() {
		return proviceList;
	}

	/**
	 * The key must be the province id as a string, not its name. For example "3" gives the eleven
	 * cities 1003 to 1013. An id that no city entry references returns null rather than an empty
	 * list.
	 */
	public static List<Map<String, String>> getCity(String provice) {
		return proviceCityMap.get(provice);
	}
	
	// 加载银行代号 -----------------------------------
			static {
				// Entries are separated by ";" and fields by ",", in the order id, name, code. Any
				// entry with fewer than three fields makes the index access below throw, failing
				// class initialization.
				String banks = "1,中国银行,BOC;" + 
						"2,工商银行,ICBC;" + 
						"3,农业银行,ABC;" + 
						"4,交通银行,BOCO;" + 
						"5,广发银行,CGB;" + 
						"6,深发银行,SFYH;" + 
						"7,建设银行,CCB;" + 
						"8,上海浦发银行,SPDB;9,浙江泰隆商业银行,ZJTRSYYH;" + 
						"10,招商银行,CMBCHINA;" + 
						"11,邮政储蓄银行,PSBC;" + 
						"12,民生银行,CMBC;" + 
						"13,兴业银行,CIB;" + 
						"14,广东发展银行,GDFZYH;" + 
						"15,东莞银行,DGYH;" + 
						"16,深圳发展银行,SZFZYH;" + 
						"17,中信银行,ECITIC;" + 
						"18,华夏银行,HXB;" + 
						"19,中国光大银行,ZGGDYH;" + 
						"20,北京银行,BCCB;" + 
						"21,上海银行,SHYH;" + 
						"22,天津银行,TJYH;" + 
						"23,大连银行,DLYH;" + 
						"24,杭州银行,HZYH;" + 
						"25,宁波银行,NBYHGFYHGS;" + 
						"26,厦门银行,XMYHGFYHGS;" + 
						"27,广州银行,GUAZYHGFYHGS;" + 
						"28,平安银行,SDB;" + 
						"29,浙商银行,ZSYH;" + 
						"30,上海农村商业银行,SHNCSYYH;" + 
						"31,重庆银行,CQYH;" + 
						"32,江苏银行,JISYHGFYHGS;" + 
						"33,农村信用合作社,NCXYHZS;" + 
						"34,广州农村商业银行,GZNCSYYH;" + 
						"35,四川成都龙泉驿稠州村镇银行,SCCDLQYCZCZYH;" + 
						"36,内蒙古银行,NMGYH;" + 
						"37,深圳农村商业银行,SZNCSYYHGFYHGS;" + 
						"38,贵阳银行,GYYH;" + 
						"39,贵州银行,GZYH;" + 
						"40,贵阳农村商业银行,GYNCSYYH;" + 
						"41,南充市商业银行,NCSSYYH;" + 
						"42,东莞农商银行,DGNSYH;" + 
						"43,徽商银行,HUISHANGYH;" + 
						"44,河北银行,HEIBEIYH;" + 
						"45,重庆农村商业银行,CQNCSYYH;" + 
						"46,呼和浩特金谷农村商业银行,HHHTJGNCSYYH;" + 
						"47,吴江农村商业银行,WJNCSYYY;" + 
						"48,宁夏银行,NXYH;" + 
						"49,石嘴山银行,SZSYH;" + 
						"50,黄河农村商业银行,HHNCSYYH;" + 
						"51,德阳银行,DEYANGYH;" + 
						"52,昆明富滇银行,KMFCYH;" + 
						"53,云南省农村信用社,YNSNCXYS;" + 
						"54,郑州银行,ZZYH;" + 
						"55,潍坊银行,WFYH;" + 
						"56,渤海银行,BOHAIYH;" + 
						"57,安徽凤阳农村商业银行,AHFYNCSYYH;" + 
						"58,富滇银行,FCYH;" + 
						"59,玉溪市商业银行,YXSSYYH;" + 
						"60,曲靖市商业银行,QJSSYYH;" + 
						"61,泰安市商业银行,TASSYYH;" + 
						"62,汇丰银行,HSBC;" + 
						"63,河北邯郸农村信用社,HBHDNCXYS;" +
						"64,江苏江南农村商业银行,JSJNNCSYYH;"+
						"65,湖北省农村信用社,HBSNCXYS";

				// split drops trailing empty strings, so a final ";" would add no empty entry. An
				// empty entry between two semicolons would still be parsed and would throw.
				bankList = new ArrayList<Bank>();
				bankMap = new HashMap<String, String>();
				for (String strBank : banks.split(";")) {
					String[] tmpBank = strBank.split(",");
					Bank bank = new Bank();
					// The first field becomes the id, the third the code and the second the
					// display name.
					bank.setId(tmpBank[0]);
					bank.setBankNid(tmpBank[2]);
					bank.setBankName(tmpBank[1]);
					bankList.add(bank);

					// If two entries share a code, the later one overwrites the earlier, so
					// getBankId returns the last id listed.
					bankMap.put(tmpBank[2], tmpBank[0]);
				}
			}

			// 加载省市代号 -----------------------------------
			static {
				// Each entry is "id,name". The ids here are the keys that the city literal's third
				// field refers to.
				String provices = "1,北京市;2,天津市;3,河北省;4,山西省;5,内蒙古自治区;6,辽宁省;7,吉林省;8,黑龙江省;9,上海市;10,江苏省;11,浙江省;12,安徽省;13,福建省;14,江西省;15,山东省;"
						+ "16,河南省;17,湖北省;18,湖南省;19,广东省;20,广西壮族自治区;21,海南省;22,重庆市;23,四川省;24,贵州省;25,云南省;26,西藏自治区;27,陕西省;28,甘肃省;29,青海省;"
						+ "30,宁夏回族自治区;31,新疆维吾尔自治区;32,香港特别行政区;33,澳门特别行政区;34,台湾省";
				// An ArrayList keeps the provinces in the order they appear in the string.
				proviceList = new ArrayList<Map<String, String>>();
				for (String provice : provices.split(";")) {
					String[] tmpProvice = provice.split(",");
					Map<String, String> map = new HashMap<String, String>();
					map.put("id", tmpProvice[0]);
					map.put("name", tmpProvice[1]);
					proviceList.add(map);
				}
			}

			// 加载城市代号 -----------------------------------
			static {
				// Each entry is "id,name,provinceId". The entries after 1345 go back to provinces
				// 17, 21 and 16, so those cities are appended after the ones listed earlier. For
				// example, province 17 ends with 1346, 1347 and 1348. The trailing ";" produces no
				// empty entry.
				String citys = "1001,北京市,1;1002,天津市,2;" +

						"1003,石家庄市,3;1004,唐山市,3;1005,秦皇岛市,3;1006,邯郸市,3;1007,邢台市,3;"
						+ "1008,保定市,3;1009,张家口市,3;1010,承德市,3;1011,沧州市,3;1012,廊坊市,3;1013,衡水市,3;" +

						"1014,太原市,4;1015,大同市,4;1016,阳泉市,4;1017,长治市,4;1018,晋城市,4;1019,朔州市,4;1020,晋中市,4;1021,运城市,4;1022,忻州市,4;1023,临汾市,4;1024,吕梁市,4;" +

						"1025,呼和浩特市,5;1026,包头市,5;1027,乌海市,5;1028,赤峰市,5;1029,通辽市,5;1030,鄂尔多斯市,5;1031,呼伦贝尔市,5;1032,巴彦淖尔市,5;1033,乌兰察布市,5;1034,兴安盟,5;1035,锡林郭勒盟,5;1036,阿拉善盟,5;" +

						"1037,沈阳市,6;1038,大连市,6;1039,鞍山市,6;1040,抚顺市,6;1041,本溪市,6;1042,丹东市,6;1043,锦州市,6;1044,营口市,6;1045,阜新市,6;1046,辽阳市,6;1047,盘锦市,6;1048,铁岭市,6;1049,朝阳市,6;1050,葫芦岛市,6;" +

						"1051,长春市,7;1052,吉林市,7;1053,四平市,7;1054,辽源市,7;1055,通化市,7;1056,白山市,7;1057,松原市,7;1058,白城市,7;1059,延边朝鲜族自治州,7;" +

						"1060,哈尔滨市,8;1061,齐齐哈尔市,8;1062,鸡西市,8;1063,鹤岗市,8;1064,双鸭山市,8;1065,大庆市,8;1066,伊春市,8;1067,佳木斯市,8;1068,七台河市,8;1069,牡丹江市,8;1070,黑河市,8;1071,绥化市,8;1072,大兴安岭地区,8;" +

						"1073,上海市,9;" +

						"1074,南京市,10;1075,无锡市,10;1076,徐州市,10;1077,常州市,10;1078,苏州市,10;1079,南通市,10;1080,连云港市,10;1081,淮安市,10;1082,盐城市,10;1083,扬州市,10;1084,镇江市,10;1085,泰州市,10;1086,宿迁市,10;" +

						"1087,杭州市,11;1088,宁波市,11;1089,温州市,11;1090,嘉兴市,11;1091,湖州市,11;1092,绍兴市,11;1093,金华市,11;1094,衢州市,11;1095,舟山市,11;1096,台州市,11;1097,丽水市,11;" +

						"1098,合肥市,12;1099,芜湖市,12;1100,蚌埠市,12;1101,淮南市,12;1102,马鞍山市,12;1103,淮北市,12;1104,铜陵市,12;1105,安庆市,12;1106,黄山市,12;1107,滁州市,12;1108,阜阳市,12;1109,宿州市,12;1110,巢湖市,12;1111,六安市,12;1112,亳州市,12;1113,池州市,12;1114,宣城市,12;" +

						"1115,福州市,13;1116,厦门市,13;1117,莆田市,13;1118,三明市,13;1119,泉州市,13;1120,漳州市,13;1121,南平市,13;1122,龙岩市,13;1123,宁德市,13;" +

						"1124,南昌市,14;1125,景德镇市,14;1126,萍乡市,14;1127,九江市,14;1128,新余市,14;1129,鹰潭市,14;1130,赣州市,14;1131,吉安市,14;1132,宜春市,14;1133,抚州市,14;1134,上饶市,14;" +

						"1135,济南市,15;1136,青岛市,15;1137,淄博市,15;1138,枣庄市,15;1139,东营市,15;1140,烟台市,15;1141,潍坊市,15;1142,济宁市,15;1143,泰安市,15;1144,威海市,15;1145,日照市,15;1146,莱芜市,15;1147,临沂市,15;1148,德州市,15;1149,聊城市,15;1150,滨州市,15;1151,荷泽市,15;" +

						"1152,郑州市,16;1153,开封市,16;1154,洛阳市,16;1155,平顶山市,16;1156,安阳市,16;1157,鹤壁市,16;1158,新乡市,16;1159,焦作市,16;1160,濮阳市,16;1161,许昌市,16;1162,漯河市,16;1163,三门峡市,16;1164,南阳市,16;1165,商丘市,16;1166,信阳市,16;1167,周口市,16;1168,驻马店市,16;" +

						"1169,武汉市,17;1170,黄石市,17;1171,十堰市,17;1172,宜昌市,17;1173,襄樊市,17;1174,鄂州市,17;1175,荆门市,17;1176,孝感市,17;1177,荆州市,17;1178,黄冈市,17;1179,咸宁市,17;1180,随州市,17;1181,恩施土家族苗族自治州,17;1182,神农架,17;" +

						"1183,长沙市,18;1184,株洲市,18;1185,湘潭市,18;1186,衡阳市,18;1187,邵阳市,18;1188,岳阳市,18;1189,常德市,18;1190,张家界市,18;1191,益阳市,18;1192,郴州市,18;1193,永州市,18;1194,怀化市,18;1195,娄底市,18;1196,湘西土家族苗族自治州,18;" +

						"1197,广州市,19;1198,韶关市,19;1199,深圳市,19;1200,珠海市,19;1201,汕头市,19;1202,佛山市,19;1203,江门市,19;1204,湛江市,19;1205,茂名市,19;1206,肇庆市,19;1207,惠州市,19;1208,梅州市,19;1209,汕尾市,19;1210,河源市,19;1211,阳江市,19;1212,清远市,19;1213,东莞市,19;1214,中山市,19;1215,潮州市,19;1216,揭阳市,19;1217,云浮市,19;" +

						"1218,南宁市,20;1219,柳州市,20;1220,桂林市,20;1221,梧州市,20;1222,北海市,20;1223,防城港市,20;1224,钦州市,20;1225,贵港市,20;1226,玉林市,20;1227,百色市,20;1228,贺州市,20;1229,河池市,20;1230,来宾市,20;1231,崇左市,20;" +

						"1232,海口市,21;1233,三亚市,21;" +

						"1234,重庆市,22;" +

						"1235,成都市,23;1236,自贡市,23;1237,攀枝花市,23;1238,泸州市,23;1239,德阳市,23;1240,绵阳市,23;1241,广元市,23;1242,遂宁市,23;1243,内江市,23;1244,乐山市,23;1245,南充市,23;1246,眉山市,23;1247,宜宾市,23;1248,广安市,23;1249,达州市,23;1250,雅安市,23;1251,巴中市,23;1252,资阳市,23;1253,阿坝藏族羌族自治州,23;1254,甘孜藏族自治州,23;1255,凉山彝族自治州,23;" +

						"1256,贵阳市,24;1257,六盘水市,24;1258,遵义市,24;1259,安顺市,24;1260,铜仁地区,24;1261,黔西南布依族苗族自治州,24;1262,毕节地区,24;1263,黔东南苗族侗族自治州,24;1264,黔南布依族苗族自治州,24;" +

						"1265,昆明市,25;1266,曲靖市,25;1267,玉溪市,25;1268,保山市,25;1269,昭通市,25;1270,丽江市,25;1271,思茅市,25;1272,临沧市,25;1273,楚雄彝族自治州,25;1274,红河哈尼族彝族自治州,25;1275,文山壮族苗族自治州,25;1276,西双版纳傣族自治州,25;1277,大理白族自治州,25;1278,德宏傣族景颇族自治州,25;1279,怒江傈僳族自治州,25;1280,迪庆藏族自治州,25;" +

						"1281,拉萨市,26;1282,昌都地区,26;1283,山南地区,26;1284,日喀则地区,26;1285,那曲地区,26;1286,阿里地区,26;1287,林芝地区,26;" +

						"1288,西安市,27;1289,铜川市,27;1290,宝鸡市,27;1291,咸阳市,27;1292,渭南市,27;1293,延安市,27;1294,汉中市,27;1295,榆林市,27;1296,安康市,27;1297,商洛市,27;" +

						"1298,兰州市,28;1299,嘉峪关市,28;1300,金昌市,28;1301,白银市,28;1302,天水市,28;1303,武威市,28;1304,张掖市,28;1305,平凉市,28;1306,酒泉市,28;1307,庆阳市,28;1308,定西市,28;1309,陇南市,28;1310,临夏回族自治州,28;1311,甘南藏族自治州,28;" +

						"1312,西宁市,29;1313,海东地区,29;1314,海北藏族自治州,29;1315,黄南藏族自治州,29;1316,海南藏族自治州,29;1317,果洛藏族自治州,29;1318,玉树藏族自治州,29;1319,海西蒙古族藏族自治州,29;" +

						"1320,银川市,30;1321,石嘴山市,30;1322,吴忠市,30;1323,固原市,30;1324,中卫市,30;" +

						"1325,乌鲁木齐市,31;1326,克拉玛依市,31;1327,吐鲁番地区,31;1328,哈密地区,31;1329,昌吉回族自治州,31;1330,博尔塔拉蒙古自治州,31;1331,巴音郭楞蒙古自治州,31;1332,阿克苏地区,31;1333,克孜勒苏柯尔克孜自治州,31;1334,喀什地区,31;1335,和田地区,31;1336,伊犁哈萨克自治州,31;1337,塔城地区,31;1338,阿勒泰地区,31;1339,石河子市,31;1340,阿拉尔市,31;1341,图木舒克市,31;1342,五家渠市,31;" +

						"1343,香港特别行政区,32;" +

						"1344,澳门特别行政区,33;" +

						"1345,台湾省,34;"

						+
						"1346,仙桃市,17;1347,潜江市,17;1348,天门市,17;1349,东方市,21;1350,济源市,16;1351,五指山市,21;1352,文昌市,21;1353,万宁市,21;1354,琼海市,21;1355,澄迈县,21;1356,定安县,21;1357,琼中县,21;1358,屯昌县,21;1359,乐东县,21;1360,昌江县,21;1361,保亭县,21;1362,陵水县,21;1363,临高县,21;1364,儋州市,21;";
				// A HashMap gives no order across provinces. Within a province, cities keep the
				// order of the literal.
				proviceCityMap = new HashMap<String, List<Map<String, String>>>();

				for (String city : citys.split(";")) {
					String[] tmpCity = city.split(",");

					// Gets or creates the list: the first city seen for a province starts a new
					// list, and later cities reuse it. For example, "1003,石家庄市,3" creates the list
					// for "3", and "1004,唐山市,3" is added to that same list.
					List<Map<String, String>> cityList = proviceCityMap
							.get(tmpCity[2]) == null ? new ArrayList<Map<String, String>>()
							: proviceCityMap.get(tmpCity[2]);

					Map<String, String> map = new HashMap<String, String>();
					map.put("id", tmpCity[0]);
					map.put("name", tmpCity[1]);
					cityList.add(map);

					// Only the first put for a province actually stores a new list. Later puts
					// store the same instance again and change nothing.
					proviceCityMap.put(tmpCity[2], cityList);
				}
			}
}
