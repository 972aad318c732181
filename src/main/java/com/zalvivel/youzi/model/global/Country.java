/*
 * Builds a single shared map, once when the class loads, from each region name to the names that
 * can be picked under it. The class is itself a LinkedHashMap, so callers get it through
 * getInstance and read it with the ordinary map methods. Iteration follows insertion order, which
 * is the order of the put calls in the static block. The map is never made read-only, so a put or
 * remove by any caller changes what every other caller sees.
 */
package com.zalvivel.youzi.model.global;

import java.util.LinkedHashMap;

/**
 * Extending LinkedHashMap keeps keySet and entrySet in the order written below, starting with 不限,
 * which a HashMap would not guarantee.
 */
public class Country extends LinkedHashMap<String, String[]> {
    /**
     * Java runs static initializers in textual order, so this field is set before the static block
     * runs; with the block placed first, instance would be null and the first put would throw
     * NullPointerException.
     */
    private static Country instance = new Country();
    /**
     * Being private, this constructor leaves the instance made above as the only Country object.
     */
    private Country() {
    }

    /**
     * Returns the same object on every call. Any caller reaching this method runs after class
     * initialization has finished the static block, so all entries are already present.
     */
    public static Country getInstance(){
        return instance;
    }
    // Province -> selectable entries; the first entry is the province itself.
    static {
        // This key maps to a one-element array holding only itself, so choosing it offers no
        // narrower entry.
        instance.put("不限", new String[]{"不限"});
        // Keys whose array holds only the key itself, such as this one, have no sub-entries to
        // choose from, and a consumer can test for an array length of 1.
        instance.put("北京", new String[]{"北京"});
        instance.put("天津", new String[]{"天津"});
        // The map stores the array reference itself, so writing into an array returned by get
        // alters it for every later reader.
        instance.put("河北", new String[]{"河北", "石家庄", "秦皇岛", "廊坊", "保定", "邯郸", "唐山", "邢台", "衡水", "张家口", "承德", "沧州", "燕郊", "固安", "遵化", "香河", "三河"});
        instance.put("山西", new String[]{"山西", "太原", "大同", "长治", "晋中", "阳泉", "朔州", "运城", "临汾", "忻州", "吕梁", "永济", "和顺"});
        instance.put("内蒙古", new String[]{"内蒙古", "呼和浩特", "赤峰", "通辽", "鄂尔多斯", "兴安盟", "包头", "乌海", "呼伦贝尔", "巴彦淖尔", "乌兰察布", "锡林郭勒盟", "阿拉善盟", "乌审旗", "满洲里"});
        instance.put("辽宁", new String[]{"辽宁", "大连", "沈阳", "鞍山", "抚顺", "营口", "锦州", "丹东", "朝阳", "辽阳", "阜新", "铁岭", "盘锦", "兴城", "海城", "昌图", "开原", "本溪", "葫芦岛"});
        instance.put("吉林", new String[]{"吉林", "长春", "吉林", "四平", "辽源", "通化", "延吉", "延边", "白城", "松原", "临江", "珲春", "公主岭"});
        instance.put("黑龙江", new String[]{"黑龙江", "哈尔滨", "齐齐哈尔", "大庆", "牡丹江", "鹤岗", "佳木斯", "绥化", "鸡西", "双鸭山", "伊春", "七台河", "黑河", "大兴安岭", "安达", "双城", "尚志", "绥芬河", "肇东"});
        instance.put("上海", new String[]{"上海"});
        instance.put("江苏", new String[]{"江苏", "南京", "苏州", "无锡", "常州", "扬州", "徐州", "南通", "镇江", "泰州", "淮安", "连云港", "宿迁", "盐城", "淮阴", "沭阳", "张家港"});
        instance.put("浙江", new String[]{"浙江", "杭州", "金华", "宁波", "温州", "嘉兴", "绍兴", "丽水", "湖州", "台州", "舟山", "衢州", "义乌", "海宁", "玉环县", "平湖", "永康", "东阳", "嘉善", "余姚", "慈溪", "乐清", "永嘉", "桐乡", "瑞安", "温岭", "上虞", "诸暨", "宁海", "三门", "德清", "象山", "方家山", "龙泉"});
        instance.put("安徽", new String[]{"安徽", "合肥", "马鞍山", "蚌埠", "黄山", "芜湖", "淮南", "淮北", "铜陵", "阜阳", "宣城", "安庆", "滁州", "宿州", "六安", "亳州", "池城", "宣城", "巢湖", "凤阳", "广德", "宿松"});
        instance.put("福建", new String[]{"福建", "福州", "厦门", "泉州", "漳州", "南平", "龙岩", "莆田", "三明", "宁德", "泉港区", "福安", "晋江"});
        instance.put("江西", new String[]{"江西", "南昌", "景德镇", "上饶", "萍乡", "九江", "吉安", "宜春", "鹰潭", "新余", "赣州", "抚州"});
        instance.put("山东", new String[]{"山东", "青岛", "济南", "淄博", "烟台", "泰安", "临沂", "日照", "德州", "威海", "东营", "荷泽", "济宁", "滨州", "莱芜", "荣成", "黄岛", "乳山", "城阳", "潍坊", "枣庄", "聊城", "即墨", "肥城", "兖州", "海阳", "胶州", "胶南", "平度", "莱西"});
        instance.put("河南", new String[]{"河南", "郑州", "洛阳", "开封", "平顶山", "濮阳", "安阳", "许昌", "南阳", "信阳", "周口", "新乡", "焦作", "漯河", "鹤壁", "驻马店", "济源", "三门峡", "商丘", "西平", "长葛"});
        instance.put("湖北", new String[]{"湖北", "武汉", "襄樊", "孝感", "十堰", "荆州", "黄石", "宜昌", "黄冈", "恩施", "鄂州", "江汉", "随州", "潜江", "仙桃", "神农架", "公安", "荆沙", "咸宁", "武穴", "宜城"});
        instance.put("湖南", new String[]{"湖南", "长沙", "湘潭", "岳阳", "株洲", "怀化", "永州", "益阳", "张家界", "常德", "衡阳", "湘西", "邵阳", "娄底", "郴州"});
        instance.put("广东", new String[]{"广东", "广州", "深圳", "东莞", "佛山", "珠海", "汕头", "韶关", "江门", "梅州", "揭阳", "中山", "河源", "惠州", "茂名", "湛江", "阳江", "潮州", "云浮", "汕尾", "潮阳", "肇庆", "顺德", "清远"});
        instance.put("广西", new String[]{"广西", "南宁", "桂林", "北海", "崇左", "防城港", "百色", "钦州", "河池", "柳州", "梧州", "来宾", "贵港", "玉林", "贺州"});
        instance.put("海南", new String[]{"海南", "海口", "三亚", "文昌", "东方", "五指山", "儋州", "琼海", "万宁", "定安", "屯昌", "澄迈", "临高", "琼中", "保亭", "白沙", "昌江", "乐东", "陵水", "三沙"});
        instance.put("重庆", new String[]{"重庆"});
        instance.put("四川", new String[]{"四川", "成都", "达州", "南充", "乐山", "绵阳", "德阳", "内江", "遂宁", "宜宾", "巴中", "自贡", "康定", "攀枝花"});
        instance.put("贵州", new String[]{"贵州", "贵阳", "遵义", "安顺", "黔西南", "黔东南", "黔南", "毕节", "铜仁", "六盘水", "都匀"});
        instance.put("云南", new String[]{"云南", "昆明", "丽江", "昭通", "玉溪", "临沧", "文山", "红河", "楚雄", "大理", "曲靖", "保山", "普洱", "西双版纳", "德宏", "怒江", "迪庆", "思茅"});
        instance.put("西藏", new String[]{"西藏", "拉萨", "林芝", "日喀则", "昌都", "山南", "那曲", "阿里"});
        instance.put("陕西", new String[]{"陕西", "西安", "宝鸡", "铜川", "渭南", "汉中", "安康", "商洛", "杨凌", "兴平", "咸阳", "延安", "榆林", "商南", "略阳", "宜君", "麟游", "白河"});
        instance.put("甘肃", new String[]{"甘肃", "兰州", "嘉峪关", "金昌", "天水", "武威", "张掖", "平凉", "酒泉", "定西", "陇南", "庆阳", "临夏", "甘南", "白银"});
        instance.put("青海", new String[]{"青海", "黄南", "海南", "西宁", "海东", "海西", "海北", "果洛", "玉树"});
        instance.put("宁夏", new String[]{"宁夏", "银川", "吴忠", "石嘴山", "固原", "中卫", "青铜峡", "灵武"});
        instance.put("新疆", new String[]{"新疆", "乌鲁木齐", "哈密", "喀什", "克孜勒苏", "昌吉", "伊犁", "阿勒泰", "克拉玛依", "博尔塔拉", "石河子", "阿拉尔", "五家渠", "图木舒克", "吐鲁番", "塔城", "和田", "克州", "巴音郭楞", "奎屯市", "乌苏"});
        instance.put("香港", new String[]{"香港"});
        instance.put("澳门", new String[]{"澳门"});
        // This is the last put, so it is the final key in iteration order.
        instance.put("台湾", new String[]{"台湾"});
    }
}
