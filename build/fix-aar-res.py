"""Copies each unpacked AAR's res/ to res-fixed/, rewritten so that Debian's aapt v1 (API 29) links it."""
import os, re, shutil, sys

aars = sys.argv[1]
seen_attrs = {}  # attr name -> first AAR that defines it with a format or values

def fix_values(text, lib):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>',
                  r'<item name="\1" type="dimen" format="fraction">\2</item>', text)

    def styleable(m):
        body = re.sub(r'<attr\s+format="[^"]*"\s+name="(android:[^"]+)"\s*/>', r'<attr name="\1"/>', m.group(0))
        body = re.sub(r'<attr\s+name="(android:[^"]+)"\s+format="[^"]*"\s*/>', r'<attr name="\1"/>', body)
        return re.sub(r'<attr\s+[^>]*name="([^":]+)"[^>]*?(/>|>.*?</attr>)', lambda a: dedupe(a, lib, True), body, flags=re.S)
    text = re.sub(r'<declare-styleable\b.*?</declare-styleable>', styleable, text, flags=re.S)
    parts = re.split(r'(<declare-styleable\b.*?</declare-styleable>)', text, flags=re.S)
    for i in range(0, len(parts), 2):
        parts[i] = re.sub(r'<attr\s+[^>]*name="([^":]+)"[^>]*?(/>|>.*?</attr>)', lambda a: dedupe(a, lib, False), parts[i], flags=re.S)
    return ''.join(parts)

def dedupe(m, lib, inside):
    whole, name = m.group(0), m.group(1)
    defines = 'format=' in whole or whole.endswith('</attr>')
    if not defines:
        return whole
    first = seen_attrs.setdefault(name, lib)
    if first == lib:
        return whole
    return '<attr name="%s"/>' % name if inside else ''

for lib in sorted(os.listdir(aars)):
    src, dst = os.path.join(aars, lib, 'res'), os.path.join(aars, lib, 'res-fixed')
    if not os.path.isdir(src):
        continue
    shutil.rmtree(dst, ignore_errors=True)
    for d in sorted(os.listdir(src)):
        if re.search(r'-v(3[0-9]|[4-9][0-9])\b', d):
            continue  # API 30+ qualifiers name resources API 29 lacks
        os.makedirs(os.path.join(dst, d), exist_ok=True)
        for f in os.listdir(os.path.join(src, d)):
            p, q = os.path.join(src, d, f), os.path.join(dst, d, f)
            if not f.endswith('.xml'):
                shutil.copyfile(p, q)
                continue
            text = open(p, encoding='utf-8').read()
            if d.startswith('values'):
                text = fix_values(text, lib)
            else:
                text = re.sub(r'"@id/', '"@+id/', text)
            open(q, 'w', encoding='utf-8').write(text)
