-- The item.db of the data set's product package "starter" (see CatalogApi.productPackage): the
-- tables the app's installer and player read (TFolders, TPresets, TPresetsLinks, TGroupItem, TElements),
-- with the shared item columns of database/tables/ItemTableDefinition and ElementSchema.
CREATE TABLE [TFolders] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [tag] TEXT, [flags] INTEGER, [fullName] TEXT, [description] TEXT, [data] TEXT, [image] TEXT);
CREATE TABLE [TPresets] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [tag] TEXT, [flags] INTEGER, [fullName] TEXT, [description] TEXT, [data] TEXT, [image] TEXT);
CREATE TABLE [TGroupItem] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [tag] TEXT, [flags] INTEGER, [fullName] TEXT, [description] TEXT, [data] TEXT);
CREATE TABLE [TPresetsLinks] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [key_id] INTEGER, [object_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [parameters] TEXT, [object_type] INTEGER, [tag] TEXT);
CREATE TABLE [TElements] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [parent_type] INTEGER, [tag] TEXT);
INSERT INTO TFolders VALUES (1, 1, 0, 1, 1, 1, 'Starter course', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'starter', 0, 'Starter course', 'A first course', '', '');
INSERT INTO TPresets VALUES (1, 2, 1, 1, 1, 1, 'Greetings', 'v01.01', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'lesson1', 0, 'Greetings', 'Say hello', '', 'media/hello.wav');
INSERT INTO TPresets VALUES (2, 2, 1, 2, 3, 1, 'Numbers', 'v01.01AF=v02.01IsUsed^false', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'lesson2', 0, 'Numbers', 'Count to three', '', 'media/numbers.wav');
INSERT INTO TPresets VALUES (3, 2, 1, 3, 5, 1, 'Numbers quiz', 'v01.01GameT=4;Game=v02.01QstCnt^3|QBPE0^v03.01shw1#1', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'quiz2', 0, 'Numbers quiz', 'Which number is it?', '', '');
INSERT INTO TGroupItem VALUES (1, 3, 1, 1, 0, 1, 'Hello', 'v01.01ExtrasBasic=v02.01trnscrptn^he-LO', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'hello', 0, 'Hello', 'Hola', '');
INSERT INTO TGroupItem VALUES (2, 3, 1, 2, 0, 1, 'Goodbye', 'v01.01ExtrasBasic=v02.01trnscrptn^good-BYE', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'goodbye', 0, 'Goodbye', 'Adiós', '');
INSERT INTO TGroupItem VALUES (3, 3, 2, 1, 0, 1, 'One two three', 'v01.01ExtrasBasic=v02.01trnscrptn^one two THREE', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'numbers', 0, 'One two three', 'Uno dos tres', '');
INSERT INTO TGroupItem VALUES (4, 3, 2, 2, 0, 1, 'Four', 'v01.01ExtrasBasic=v02.01trnscrptn^FOUR', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'four', 0, 'Four', 'Cuatro', '');
INSERT INTO TGroupItem VALUES (5, 3, 2, 3, 0, 1, 'Five', 'v01.01ExtrasBasic=v02.01trnscrptn^FIVE', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'five', 0, 'Five', 'Cinco', '');
INSERT INTO TPresetsLinks VALUES (1, 0, 1, 1, 1, 1, 1, '', -1, '');
INSERT INTO TPresetsLinks VALUES (2, 0, 1, 2, 2, 1, 1, '', -1, '');
INSERT INTO TPresetsLinks VALUES (3, 0, 2, 3, 3, 1, 1, '', -1, '');
INSERT INTO TElements VALUES (1, 4, 1, 1, 1, 1, 'hello.wav', 'v01.01File=v02.01Path^hello.wav', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'hello');
INSERT INTO TElements VALUES (2, 4, 1, 2, 4, 1, 'hello.png', 'v01.01File=v02.01Path^hello.png', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'hello');
INSERT INTO TElements VALUES (3, 4, 2, 3, 1, 1, 'hello.wav', 'v01.01File=v02.01Path^hello.wav', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'hello');
INSERT INTO TElements VALUES (4, 4, 3, 4, 1, 1, 'numbers.wav', 'v01.01File=v02.01Path^numbers.wav', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'numbers');
INSERT INTO TElements VALUES (5, 4, 3, 5, 4, 1, 'numbers.png', 'v01.01File=v02.01Path^numbers.png', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'numbers');
INSERT INTO TElements VALUES (6, 4, 4, 1, 1, 1, 'numbers.wav', 'v01.01File=v02.01Path^numbers.wav', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'numbers');
INSERT INTO TElements VALUES (7, 4, 5, 1, 1, 1, 'numbers.wav', 'v01.01File=v02.01Path^numbers.wav', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 3, 'numbers');
