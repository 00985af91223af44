"""Rewrites AAR resource XML files, in place, into the forms that Debian's aapt reads."""
import re, sys

macros = {}
files = {f: open(f, encoding="utf-8").read() for f in sys.argv[1:]}
for text in files.values():
    for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
        macros[name] = value.strip()

def styleable(m):
    seen = set()
    def attr(a):
        name = re.search(r'name="(android:[^"]+)"', a.group(0))
        if not name:
            return a.group(0)
        if name.group(1) in seen:
            return ""
        seen.add(name.group(1))
        return re.sub(r'\s+format="[^"]*"', "", a.group(0))
    return re.sub(r'<attr\b[^>]*?/>', attr, m.group(0))

for path, text in files.items():
    new = re.sub(r'<id name=', '<item type="id" name=', text)
    new = re.sub(r'<macro name="[^"]+">[^<]*</macro>\s*', "", new)
    new = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros.get(m.group(1), m.group(0)), new)
    new = new.replace('"@id/', '"@+id/')
    new = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, new, flags=re.S)
    new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                 r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
    if new != text:
        open(path, "w", encoding="utf-8").write(new)
