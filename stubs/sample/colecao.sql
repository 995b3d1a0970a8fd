-- Sample collection for the DB mapping model (Modelo-DB): table especimes, columns as in its map.dat.
CREATE TABLE especimes (instituicao VARCHAR(20), colecao VARCHAR(20), numero_catalogo VARCHAR(20),
  nome_cientifico VARCHAR(100), familia VARCHAR(50), genero VARCHAR(50), especie VARCHAR(50),
  coletor VARCHAR(50), pais VARCHAR(50), localidade VARCHAR(100), sexo VARCHAR(10));
INSERT INTO especimes VALUES ('MZE', 'ZOOX', 'Z-1', 'Turdus rufiventris', 'Turdidae', 'Turdus', 'rufiventris', 'J. Exemplo', 'Brasil', 'Campinas', 'M');
INSERT INTO especimes VALUES ('MZE', 'ZOOX', 'Z-2', 'Pitangus sulphuratus', 'Tyrannidae', 'Pitangus', 'sulphuratus', 'J. Exemplo', 'Brasil', 'Santos', 'F');
INSERT INTO especimes VALUES ('MZE', 'ZOOX', 'Z-3', 'Ramphastos toco', 'Ramphastidae', 'Ramphastos', 'toco', 'A. Exemplo', 'Brasil', 'Cuiaba', NULL);
