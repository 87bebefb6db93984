CREATE TABLE [TVocabList] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_id] INTEGER, [ref_name] TEXT, [sort_key] INTEGER, [data] TEXT, [type] INTEGER, [state] INTEGER, [version] INTEGER)
CREATE TABLE [TVocab] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [global_id] INTEGER, [parent_id] INTEGER, [meaning] TEXT, [audio_tag] TEXT, [sort_key] INTEGER, [data] TEXT, [type] INTEGER, [state] INTEGER)
CREATE INDEX [IX_TVocab_ParentId] ON [TVocab] ([parent_id] ASC)
