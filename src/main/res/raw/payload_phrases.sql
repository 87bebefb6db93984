CREATE TABLE [TRecentPhrases] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [phrasebook] INTEGER NOT NULL , [category] INTEGER NOT NULL , [phrase] INTEGER NOT NULL )
CREATE UNIQUE INDEX [IX_TRecentPhrases_Phrasebook] ON [TRecentPhrases] ([phrasebook] ASC, [category] ASC, [phrase] ASC)
CREATE TABLE [TFavorites] ([_id] INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, [phrasebook] INTEGER NOT NULL, [phrase] INTEGER NOT NULL, [category] INTEGER NOT NULL, [use_count] INTEGER, [date] TEXT, [data] TEXT)
CREATE UNIQUE INDEX [IX_TFavorites_Phrase] ON [TFavorites] ([phrasebook] ASC, [phrase] ASC, [category] ASC)
