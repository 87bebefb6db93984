-- The item.db of the data set's product package "starter" (see CatalogApi.productPackage): the
-- tables the app's installer reads (TFolders, TPresets, TPresetsLinks, TGroupItem), with the
-- shared item columns of database/tables/ItemTableDefinition.
CREATE TABLE [TFolders] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [tag] TEXT, [flags] INTEGER, [fullName] TEXT, [description] TEXT, [data] TEXT, [image] TEXT);
CREATE TABLE [TPresets] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [tag] TEXT, [flags] INTEGER, [fullName] TEXT, [description] TEXT, [data] TEXT, [image] TEXT);
CREATE TABLE [TGroupItem] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [parent_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [name] TEXT, [parameters] TEXT, [statistics] TEXT, [creation_date] TEXT, [last_modified] TEXT, [version] INTEGER, [tag] TEXT, [flags] INTEGER, [fullName] TEXT, [description] TEXT, [data] TEXT);
CREATE TABLE [TPresetsLinks] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_type] INTEGER, [key_id] INTEGER, [object_id] INTEGER, [sort_key] INTEGER, [type] INTEGER, [state] INTEGER, [parameters] TEXT, [object_type] INTEGER, [tag] TEXT);
INSERT INTO TFolders VALUES (1, 1, 0, 1, 1, 1, 'Starter course', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'starter', 0, 'Starter course', 'A first course', '', '');
INSERT INTO TPresets VALUES (1, 2, 1, 1, 0, 1, 'Greetings', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'lesson1', 0, 'Greetings', 'Say hello', '', 'media/hello.wav');
INSERT INTO TPresets VALUES (2, 2, 1, 2, 0, 1, 'Numbers', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'lesson2', 0, 'Numbers', 'Count to three', '', 'media/numbers.wav');
INSERT INTO TGroupItem VALUES (1, 3, 1, 1, 0, 1, 'Hello', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'hello', 0, 'Hello', 'Hola', '');
INSERT INTO TGroupItem VALUES (2, 3, 1, 2, 0, 1, 'Goodbye', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'goodbye', 0, 'Goodbye', 'Adiós', '');
INSERT INTO TGroupItem VALUES (3, 3, 2, 1, 0, 1, 'One two three', '', '', '2026-01-01 10:00:00.000', '2026-01-01 10:00:00.000', 1, 'numbers', 0, 'One two three', 'Uno dos tres', '');
INSERT INTO TPresetsLinks VALUES (1, 0, 1, 1, 1, 1, 1, '', -1, '');
INSERT INTO TPresetsLinks VALUES (2, 0, 1, 2, 2, 1, 1, '', -1, '');
