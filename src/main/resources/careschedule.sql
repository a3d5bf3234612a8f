-- careschedule.sqlite のテーブル
CREATE TABLE IF NOT EXISTS usertbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    name1      TEXT    DEFAULT '',
    name2      TEXT    DEFAULT '',
    kana1      TEXT    DEFAULT '',
    kana2      TEXT    DEFAULT '',
    usestart   INTEGER DEFAULT 0,
    useend     INTEGER DEFAULT 0,
    sex        TEXT    DEFAULT '',
    zip        TEXT    DEFAULT '',
    addr1      TEXT    DEFAULT '',
    addr2      TEXT    DEFAULT '',
    tel        TEXT    DEFAULT '',
    fax        TEXT    DEFAULT '',
    mail       TEXT    DEFAULT '',
    memo       TEXT    DEFAULT '',
    kindid1    INTEGER DEFAULT 0,
    time1      INTEGER DEFAULT 0,
    kindid2    INTEGER DEFAULT 0,
    time2      INTEGER DEFAULT 0,
    kindid3    INTEGER DEFAULT 0,
    time3      INTEGER DEFAULT 0,
    kindid4    INTEGER DEFAULT 0,
    time4      INTEGER DEFAULT 0,
    kindid5    INTEGER DEFAULT 0,
    time5      INTEGER DEFAULT 0,
    carelevel  INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);

CREATE TABLE IF NOT EXISTS helptbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    name1      TEXT    DEFAULT '',
    name2      TEXT    DEFAULT '',
    kana1      TEXT    DEFAULT '',
    kana2      TEXT    DEFAULT '',
    usestart   INTEGER DEFAULT 0,
    useend     INTEGER DEFAULT 0,
    sex        TEXT    DEFAULT '',
    zip        TEXT    DEFAULT '',
    addr1      TEXT    DEFAULT '',
    addr2      TEXT    DEFAULT '',
    tel        TEXT    DEFAULT '',
    fax        TEXT    DEFAULT '',
    mail       TEXT    DEFAULT '',
    memo       TEXT    DEFAULT '',
    ngkindid1  INTEGER DEFAULT 0,
    ngkindid2  INTEGER DEFAULT 0,
    ngkindid3  INTEGER DEFAULT 0,
    ngkindid4  INTEGER DEFAULT 0,
    ngkindid5  INTEGER DEFAULT 0,
    facility   INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);

CREATE TABLE IF NOT EXISTS kindtbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    seq        REAL    DEFAULT 0,
    name       TEXT    DEFAULT '',
    shortname  TEXT    DEFAULT '',
    mark       TEXT    DEFAULT '',
    level11    INTEGER DEFAULT 0,
    level12    INTEGER DEFAULT 0,
    level21    INTEGER DEFAULT 0,
    level22    INTEGER DEFAULT 0,
    level23    INTEGER DEFAULT 0,
    level24    INTEGER DEFAULT 0,
    level25    INTEGER DEFAULT 0,
    facility   INTEGER DEFAULT 0,
    red        INTEGER DEFAULT 230,
    green      INTEGER DEFAULT 230,
    blue       INTEGER DEFAULT 230,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);

CREATE TABLE IF NOT EXISTS servtbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    code       INTEGER DEFAULT 0,
    seq        REAL    DEFAULT 0,
    name       TEXT    DEFAULT '',
    kindid     INTEGER DEFAULT 0,
    period     INTEGER DEFAULT 0,
    min        INTEGER DEFAULT 0,
    max        INTEGER DEFAULT 0,
    point      INTEGER DEFAULT 0,
    amountunit INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);

CREATE TABLE IF NOT EXISTS plantbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    userid     INTEGER DEFAULT 0,
    date       INTEGER DEFAULT 0,
    servid     INTEGER DEFAULT 0,
    stime      INTEGER DEFAULT 0,
    etime      INTEGER DEFAULT 0,
    idle       INTEGER DEFAULT 0,
    istime     INTEGER DEFAULT 0,
    ietime     INTEGER DEFAULT 0,
    helpcnt    INTEGER DEFAULT 0,
    help1id    INTEGER DEFAULT 0,
    help1fix   INTEGER DEFAULT 0,
    help2id    INTEGER DEFAULT 0,
    help2fix   INTEGER DEFAULT 0,
    memo       TEXT    DEFAULT '',
    result     INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT '',
    facility   INTEGER DEFAULT 0
);
CREATE INDEX IF NOT EXISTS plantbl_date  ON plantbl(date);
CREATE INDEX IF NOT EXISTS plantbl_user  ON plantbl(userid, date);
CREATE INDEX IF NOT EXISTS plantbl_help1 ON plantbl(help1id, date);
CREATE INDEX IF NOT EXISTS plantbl_help2 ON plantbl(help2id, date);

CREATE TABLE IF NOT EXISTS repttbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    userid     INTEGER DEFAULT 0,
    servid     INTEGER DEFAULT 0,
    week       INTEGER DEFAULT 0,
    stime      INTEGER DEFAULT 0,
    etime      INTEGER DEFAULT 0,
    idle       INTEGER DEFAULT 0,
    istime     INTEGER DEFAULT 0,
    ietime     INTEGER DEFAULT 0,
    helpcnt    INTEGER DEFAULT 0,
    help1idw1  INTEGER DEFAULT 0,
    help1idw2  INTEGER DEFAULT 0,
    help1idw3  INTEGER DEFAULT 0,
    help1idw4  INTEGER DEFAULT 0,
    help1idw5  INTEGER DEFAULT 0,
    help2idw1  INTEGER DEFAULT 0,
    help2idw2  INTEGER DEFAULT 0,
    help2idw3  INTEGER DEFAULT 0,
    help2idw4  INTEGER DEFAULT 0,
    help2idw5  INTEGER DEFAULT 0,
    memo       TEXT    DEFAULT '',
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);
CREATE INDEX IF NOT EXISTS repttbl_user ON repttbl(userid, week);

CREATE TABLE IF NOT EXISTS cntltbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    code       TEXT    DEFAULT '',
    no         INTEGER DEFAULT 0,
    name       TEXT    DEFAULT '',
    stritem01  TEXT DEFAULT '', stritem02 TEXT DEFAULT '', stritem03 TEXT DEFAULT '',
    stritem04  TEXT DEFAULT '', stritem05 TEXT DEFAULT '', stritem06 TEXT DEFAULT '',
    stritem07  TEXT DEFAULT '', stritem08 TEXT DEFAULT '', stritem09 TEXT DEFAULT '',
    stritem10  TEXT DEFAULT '', stritem11 TEXT DEFAULT '', stritem12 TEXT DEFAULT '',
    stritem13  TEXT DEFAULT '', stritem14 TEXT DEFAULT '', stritem15 TEXT DEFAULT '',
    intitem01  INTEGER DEFAULT 0, intitem02 INTEGER DEFAULT 0, intitem03 INTEGER DEFAULT 0,
    intitem04  INTEGER DEFAULT 0, intitem05 INTEGER DEFAULT 0, intitem06 INTEGER DEFAULT 0,
    intitem07  INTEGER DEFAULT 0, intitem08 INTEGER DEFAULT 0, intitem09 INTEGER DEFAULT 0,
    intitem10  INTEGER DEFAULT 0,
    decitem01  REAL DEFAULT 0, decitem02 REAL DEFAULT 0, decitem03 REAL DEFAULT 0,
    decitem04  REAL DEFAULT 0, decitem05 REAL DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);
CREATE INDEX IF NOT EXISTS cntltbl_code ON cntltbl(code, no);

CREATE TABLE IF NOT EXISTS transfertbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    user1id    INTEGER DEFAULT 0,
    user2id    INTEGER DEFAULT 0,
    direction  INTEGER DEFAULT 0,
    transfer   INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);

CREATE TABLE IF NOT EXISTS noworktimetbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    helpid     INTEGER DEFAULT 0,
    week       INTEGER DEFAULT 0,
    weekno     INTEGER DEFAULT 0,
    stime1     INTEGER DEFAULT 0,
    etime1     INTEGER DEFAULT 0,
    stime2     INTEGER DEFAULT 0,
    etime2     INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);
CREATE INDEX IF NOT EXISTS noworktimetbl_help ON noworktimetbl(helpid, week);

CREATE TABLE IF NOT EXISTS noworkdatetbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    helpid     INTEGER DEFAULT 0,
    date       INTEGER DEFAULT 0,
    stime1     INTEGER DEFAULT 0,
    etime1     INTEGER DEFAULT 0,
    stime2     INTEGER DEFAULT 0,
    etime2     INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);
CREATE INDEX IF NOT EXISTS noworkdatetbl_help ON noworkdatetbl(helpid, date);

CREATE TABLE IF NOT EXISTS messagetbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    code       TEXT    DEFAULT '',
    content1   TEXT    DEFAULT '',
    content2   TEXT    DEFAULT '',
    kindid1    INTEGER DEFAULT 0,
    kindid2    INTEGER DEFAULT 0,
    kindid3    INTEGER DEFAULT 0,
    kindid4    INTEGER DEFAULT 0,
    kindid5    INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);

CREATE TABLE IF NOT EXISTS affinitytbl (
    id         INTEGER PRIMARY KEY AUTOINCREMENT,
    userid     INTEGER DEFAULT 0,
    helpid     INTEGER DEFAULT 0,
    mode       INTEGER DEFAULT 0,
    adddate    TEXT    DEFAULT '',
    uptdate    TEXT    DEFAULT ''
);
CREATE INDEX IF NOT EXISTS affinitytbl_pair ON affinitytbl(userid, helpid);

-- 介護度（no は 11,12,21..25、intitem01 は区分支給限度基準額の単位数）
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,adddate,uptdate) VALUES
 ('CARELEVEL',11,'介護度','要支援１', 5032,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('CARELEVEL',12,'介護度','要支援２',10531,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('CARELEVEL',21,'介護度','要介護１',16765,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('CARELEVEL',22,'介護度','要介護２',19705,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('CARELEVEL',23,'介護度','要介護３',27048,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('CARELEVEL',24,'介護度','要介護４',30938,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('CARELEVEL',25,'介護度','要介護５',36217,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime'));

-- 和暦（intitem01 開始日、intitem02 終了日、intitem03 西暦年－和暦年）
INSERT INTO cntltbl (code,no,name,stritem01,intitem01,intitem02,intitem03,adddate,uptdate) VALUES
 ('WAREKI',1,'和暦','明治',18680101,19120729,1867,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('WAREKI',2,'和暦','大正',19120730,19261224,1911,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('WAREKI',3,'和暦','昭和',19261225,19890107,1925,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('WAREKI',4,'和暦','平成',19890108,20190430,1988,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime')),
 ('WAREKI',5,'和暦','令和',20190501,99991231,2018,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime'));

-- 事業所（01 名称、05 TEL、06 FAX、07 差出人、08 SMTPホスト、09 ユーザ、10 パスワード、intitem01 ポート）
INSERT INTO cntltbl (code,no,name,stritem01,stritem05,stritem06,stritem07,stritem08,stritem09,stritem10,intitem01,adddate,uptdate) VALUES
 ('COP',1,'事業所','（事業所名）','','','','localhost','','',25,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime'));

-- 印刷（intitem02 介護者予定の様式、intitem03 日曜・祝日を赤）
INSERT INTO cntltbl (code,no,name,intitem02,intitem03,adddate,uptdate) VALUES
 ('PRT',1,'印刷',0,1,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime'));

-- 単位（intitem01 既定の移動時間、intitem03 同じ種類のサービスの間隔）
INSERT INTO cntltbl (code,no,name,intitem03,adddate,uptdate) VALUES
 ('UNIT',1,'単位',120,strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime'));

-- 処理年月（作成時の年月）
INSERT INTO cntltbl (code,no,name,intitem01,adddate,uptdate) VALUES
 ('DATE',1,'処理年月',CAST(strftime('%Y%m','now','localtime') AS INTEGER),strftime('%Y%m%d%H%M%S000','now','localtime'),strftime('%Y%m%d%H%M%S000','now','localtime'));
